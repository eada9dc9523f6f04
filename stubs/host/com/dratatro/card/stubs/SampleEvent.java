package com.dratatro.card.stubs;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

/**
 * Stand-in for the CMS delivery of an event: copies the sample event that the build lays out
 * (target/event: databases, images, settings) into a fresh data folder and puts its settings into
 * the app's SharedPreferences "releaseInfo", with dataPath pointing at that folder.
 */
public class SampleEvent {

	/** Returns the data folder, ending with a separator as the app expects. */
	public static String install(Context context) throws IOException {
		Path source = Paths.get(System.getProperty("event.dir", "target/event"));
		Path data = Files.createTempDirectory(source.toAbsolutePath().getParent(), "data");
		try (Stream<Path> files = Files.list(source)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Files.copy(file, data.resolve(file.getFileName()));
			}
		}
		String dataPath = data.toString() + File.separator;
		String prefs = new String(Files.readAllBytes(source.resolve("releaseInfo.xml")), "UTF-8");
		File target = new File(context.getDataDir(), "shared_prefs/releaseInfo.xml");
		target.getParentFile().mkdirs();
		Files.write(target.toPath(), prefs.replace("@dataPath@", dataPath).getBytes("UTF-8"));
		return dataPath;
	}
}
