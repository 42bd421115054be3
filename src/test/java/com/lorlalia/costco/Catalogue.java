package com.lorlalia.costco;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import catalogue.Server;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * The tests' catalogue: the stand-in server (stubs/server) serving target/catalogue, started once
 * per JVM, and the JSON files that the tests write there.
 */
final class Catalogue {
	static final Path ROOT = Paths.get("target", "catalogue");
	private static Object server;

	/** Starts the server once, empties the catalogue and drops the app's singletons. */
	static void reset() throws Exception {
		if (server == null) {
			Files.createDirectories(ROOT);
			server = Server.start(ROOT, Paths.get(System.getProperty("javax.net.ssl.trustStore")),
					"changeit".toCharArray());
		}
		for (File file : ROOT.toFile().listFiles()) {
			delete(file);
		}
		ReflectionHelpers.setStaticField(ShoppingDatabase.class, "instance", null);
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}

	private static void delete(File file) {
		if (file.isDirectory()) {
			for (File child : file.listFiles()) {
				delete(child);
			}
		}
		file.delete();
	}

	static void write(String path, String body) throws Exception {
		Path file = ROOT.resolve(path);
		Files.createDirectories(file.getParent());
		Files.write(file, body.getBytes(StandardCharsets.UTF_8));
	}

	static void version(int version) throws Exception {
		write("home/version", new JSONObject().put("Version", version).put("Link", "https://data.example/home/main")
				.put("Notify", "new catalogue").toString());
	}

	/** A table's JSON at path; each row is type, name, version, title, description, imglink, link, extra. */
	static void table(String path, String name, Object[]... rows) throws Exception {
		write(path, json(name, rows).toString());
	}

	static JSONObject json(String name, Object[]... rows) throws Exception {
		JSONArray video = new JSONArray();
		for (Object[] row : rows) {
			video.put(new JSONArray(row));
		}
		return new JSONObject().put("Table", name).put("Video", video);
	}

	/** A cart row of the given title whose period starts on start ("yyyyMMdd"). */
	static CatalogItem cartItem(Context context, String title, String start) {
		CatalogItem item = new CatalogItem();
		item.title = title;
		item.description = title;
		item.imglink = "https://data.example/img/" + title + ".png";
		item.extra = start + "~" + start;
		ShoppingDatabase.getInstance(context).addToCart(item);
		return item;
	}

	/** Runs the main looper until no AsyncTask waits or runs and no message waits. */
	static void settle() throws InterruptedException {
		await(() -> {
			// AsyncTask's serial executor holds a task here from its execute() until it ends.
			synchronized (AsyncTask.SERIAL_EXECUTOR) {
				if (ReflectionHelpers.getField(AsyncTask.SERIAL_EXECUTOR, "mActive") != null) {
					return false;
				}
			}
			return shadowOf(Looper.getMainLooper()).isIdle();
		});
	}

	static Object[] row(int type, String name, int version, String title, String extra) {
		return new Object[] {type, name, version, title, title + " 說明", "https://data.example/img/" + name + ".png",
				"https://data.example/" + name, extra};
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}
}
