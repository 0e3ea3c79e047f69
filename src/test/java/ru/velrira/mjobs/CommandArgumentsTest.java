/*
 * Feeds each /mjobs subcommand argument lists that grow step by step and expects, for each, the
 * refusal from its first failing check. A clashing name is created first, so the duplicate check
 * can fire.
 */
package ru.velrira.mjobs;

import org.junit.jupiter.api.Test;

/**
 * Each argument check of each /mjobs subcommand, in the order the checks run.
 */
public class CommandArgumentsTest extends ServerTest {

    /**
     * Even entries are argument strings appended after the subcommand, and the odd entry after
     * each is the text expected back, so answers must come in pairs.
     */
    private void check(String command, String... answers) {
        // answers[i] is the answer when the first i + 1 arguments after the subcommand are given
        for (int i = 0; i < answers.length; i += 2)
            assertRun(answers[i + 1], "p /mjobs " + command + answers[i]);
    }

    @Test
    public void carrier() {
        run("p hold WOOD", "p /mjobs carrier create taken 1");
        // abcdefghijklmnopq has 17 letters, one over the limit; TAKEN clashes with taken, so names
        // ignore case; -5 and 1.5 are both refused as rewards.
        check("carrier create", "", "Give the route a name.", " abcdefghijklmnopq 1", "at most 16 characters",
                " TAKEN 1", "already exists", " r1", "Give the reward", " r1 -5", "must be a whole number",
                " r1 1.5", "must be a whole number");
        // Even with valid arguments, holding milk or nothing still fails the block check.
        run("p hold MILK_BUCKET");
        check("carrier create", " r1 5", "Hold the block that the route carries.");
        run("p hold AIR");
        check("carrier create", " r1 5", "Hold the block that the route carries.");
        for (String sub : new String[] {"delete", "setfrom", "setto", "waypoint"})
            check("carrier " + sub, "", "Name the route", " nothing", "There is no such route.");
    }

    @Test
    public void miner() {
        run("p sel 0 0 0 1 1 1", "p /mjobs miner addway taken 5 1", "p /mjobs miner addmine taken");
        // Direction values 0, 5 and -1 all fall outside 1 to 4.
        check("miner addway", "", "Give the route a name.", " abcdefghijklmnopq", "at most 16 characters",
                " Taken", "already exists", " w1", "Give the time", " w1 x", "The time must be a whole number",
                " w1 5", "Give the direction", " w1 5 0", "must be 1, 2, 3 or 4", " w1 5 5", "must be 1, 2, 3 or 4",
                " w1 5 -1", "must be 1, 2, 3 or 4");
        check("miner remway", "", "Name the route to remove.", " w1", "There is no such route.");
        check("miner addmine", "", "Give the mine a name.", " abcdefghijklmnopq", "at most 16 characters",
                " TAKEN", "already exists");
        check("miner remmine", "", "Name the mine to remove.", " m1", "There is no such mine.");
    }

    @Test
    public void woodcutter() {
        // The selection also serves as forest taken; reward, hits and seconds are each checked
        // after the one before.
        run("p sel 0 0 0 1 1 1", "p /mjobs woodcutter addrg taken 1 1 1");
        check("woodcutter addrg", "", "Give the forest a name.", " abcdefghijklmnopq", "at most 16 characters",
                " taken", "already exists", " f1", "Give the reward", " f1 x", "The reward must be",
                " f1 1", "Give the number of hits", " f1 1 1.5", "The health must be",
                " f1 1 1", "Give the seconds", " f1 1 1 -2", "The time must be");
        check("woodcutter remrg", "", "Name the forest to remove.", " f1", "There is no such forest.");
    }
}
