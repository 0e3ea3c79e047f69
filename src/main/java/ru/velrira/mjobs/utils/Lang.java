/*
 * Loads editable messages from messages.properties in the data folder, read as UTF-8, and looks
 * them up by key.
 */
package ru.velrira.mjobs.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.PropertyResourceBundle;

import ru.velrira.mjobs.Main;

public class Lang {
    private static PropertyResourceBundle messages;

    public static void init(){
        try {
            // With replace set to false an existing copy is kept, so edits to it survive restarts.
            Main.plugin.saveResource("messages.properties", false);
            File file = new File( Main.plugin.getDataFolder(), "messages.properties");
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                messages = new PropertyResourceBundle(reader);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static String getString(String key){
        // A missing key comes back unchanged, so "job.unknown" yields "job.unknown"; init must
        // have run first.
        if( !messages.containsKey(key) )
            return key;

        return messages.getString(key);
    }

}
