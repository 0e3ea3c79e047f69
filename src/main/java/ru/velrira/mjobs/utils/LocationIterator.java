/*
 * Walks a straight line from start to end in equal steps, returning a copy of each point after the
 * start and finishing at end.
 */
package ru.velrira.mjobs.utils;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.function.Consumer;

import org.bukkit.Location;

public class LocationIterator implements Iterator<Location> {
    private double xDelta;
    private double yDelta;
    private double zDelta;
    private Location current;
    private int step;
    private int max;

    public LocationIterator(Location start, Location end, double period) {
        this.current = start.clone();
        // Steps are distance over period, truncated: (0,0,0) to (10,0,0) with period 3 gives max 3
        // and x 3.33, 6.67, 10. A distance below the period gives max 0, and the non-finite deltas
        // are never used because hasNext is already false.
        this.max = (int) (start.distance(end) / period);
        xDelta = (end.getX() - start.getX()) / max;
        yDelta = (end.getY() - start.getY()) / max;
        zDelta = (end.getZ() - start.getZ()) / max;
    }

    @Override
    public boolean hasNext() {
        return step < max;
    }

    @Override
    public Location next() {
        if (!this.hasNext()) throw new NoSuchElementException();

        this.step++;

        // add() moves a copy of the start Location, never the caller's. Each result is a copy, so
        // callers cannot shift the walk.
        return this.current.add(xDelta, yDelta, zDelta).clone();
    }

    @Override
    public void forEachRemaining(Consumer<? super Location> action) {
        // Only hasNext/next loops work; bulk consumption through this method is refused.
        throw new UnsupportedOperationException();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
