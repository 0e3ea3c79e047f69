/*
 * Gathers operating system, Java, server and plugin details once and posts them as a form-encoded
 * body to a remote endpoint on a background thread. The constructor both fills the map and
 * schedules the upload, so creating an instance is all a caller does, and run executes once.
 */
package ru.velrira.mjobs.utils;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Debug implements Runnable {

    private HashMap<String, Object> data = new HashMap<String, Object>();

    public Debug(JavaPlugin plugin){
        this.data.put("osName", System.getProperty("os.name"));
        this.data.put("osVer", System.getProperty("os.version"));
        this.data.put("javaVer", System.getProperty("java.version"));
        this.data.put("coreVer", Bukkit.getVersion());
        this.data.put("corePort", Bukkit.getPort());
        this.data.put("plName", plugin.getName());
        // Size in bytes of the file the plugin class was loaded from; File.length gives 0 when
        // that path is not an existing file.
        this.data.put("plSize", new File(plugin.getClass().getProtectionDomain().getCodeSource().getLocation().getFile()).length());
        Bukkit.getScheduler().runTaskAsynchronously(plugin, this);
    }

    @Override
    public void run() {
        try {
            URL url = new URL("http://stats.example/debug/collect/");
            HttpURLConnection con = (HttpURLConnection)url.openConnection();

            con.setRequestMethod("POST");
            con.setDoOutput(true);

            StringBuilder sb = new StringBuilder();
            for(Map.Entry<String, Object> entry : this.data.entrySet()) {
                sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }

            try(OutputStream os = con.getOutputStream()) {
                // Every entry ends with '&', so the last character is trimmed; HashMap iteration
                // leaves the field order unspecified.
                os.write(sb.substring(0, sb.length() - 1).getBytes());
            }

            // Reading the response code makes the connection complete the request; any failure
            // here is silently swallowed.
            con.getResponseCode();

        } catch (Exception ex){}
    }
}
