/*
 * Checks LocationIterator, which walks from one location to another in steps of a given length and
 * returns the end point of each step.
 */
package ru.velrira.mjobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.junit.jupiter.api.Test;

import ru.velrira.mjobs.utils.LocationIterator;

public class LocationIteratorTest extends ServerTest {

    private Location at(double x, double y, double z) {
        return new Location(Bukkit.getWorld("world"), x, y, z);
    }

    @Test
    public void stepsInWholePeriodsAndEndsOnTheTarget() {
        LocationIterator it = new LocationIterator(at(0, 0, 0), at(10, 0, 5), 4);
        List<Location> points = new ArrayList<>();
        while (it.hasNext())
            points.add(it.next());
        // distance 11.18 / 4 truncates to 2 steps of (5, 0, 2.5)
        assertEquals(2, points.size());
        assertEquals(5, points.get(0).getX(), 1e-9);
        assertEquals(2.5, points.get(0).getZ(), 1e-9);
        // The last point is the target itself, 10 0 5.
        assertEquals(10, points.get(1).getX(), 1e-9);
        assertEquals(5, points.get(1).getZ(), 1e-9);
        assertFalse(it.hasNext());
        // Calling next past the end throws NoSuchElementException, as Iterator requires.
        assertThrows(NoSuchElementException.class, it::next);
    }

    @Test
    public void shorterThanOnePeriodGivesNoPoint() {
        // A distance of 0.3 over a period of 0.4 truncates to 0 steps.
        assertFalse(new LocationIterator(at(0, 0, 0), at(0, 0.3, 0), 0.4).hasNext());
    }
}
