/*
 * Holds one instance of each job type in a static map keyed by its class, with typed getters that
 * cast the stored value. Before the first reload the map is empty, so every getter returns null.
 */
package ru.velrira.mjobs.jobs;

import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import ru.velrira.mjobs.jobs.carrier.JobCarrier;
import ru.velrira.mjobs.jobs.miner.JobMiner;
import ru.velrira.mjobs.jobs.woodcutter.JobWoodcutter;

public class JobManager {
    private static HashMap<Class<? extends Job>, Job> jobs = Maps.newHashMap();

    public static JobCarrier getCarrier() {
        return (JobCarrier) jobs.get(JobCarrier.class);
    }

    public static JobMiner getMiner() {
        return (JobMiner) jobs.get(JobMiner.class);
    }

    public static JobWoodcutter getWoodcutter() {
        return (JobWoodcutter) jobs.get(JobWoodcutter.class);
    }

    public static void reload() {
        // Old jobs are disabled before they are replaced; on the first call the list is empty, so
        // nothing runs.
        list().forEach(Job::onDisable);
        jobs.put(JobCarrier.class, new JobCarrier());
        jobs.put(JobMiner.class, new JobMiner());
        jobs.put(JobWoodcutter.class, new JobWoodcutter());
    }

    public static List<Job> list() {
        return Collections.unmodifiableList(new ArrayList<>(jobs.values()));
    }
}
