package zip.unzip.unrar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Opens the extract screen as Browse does, and answers its file chooser. */
@RunWith(RobolectricTestRunner.class)
public class ExtractTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	PausedExecutorService background = new PausedExecutorService();
	extract screen;
	Intent chooser;

	@Before
	public void open() {
		ShadowPausedAsyncTask.overrideExecutor(background);
		screen = Robolectric.setupActivity(extract.class);
		chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
	}

	void pick(File file) {
		shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Writes a zip of name/text pairs; a name ending in '/' is a folder entry. */
	static File zip(File file, String... entries) throws IOException {
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(file));
		for (int i = 0; i < entries.length; i += 2) {
			zos.putNextEntry(new ZipEntry(entries[i]));
			zos.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
		}
		zos.close();
		return file;
	}

	static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	void assertDone() {
		assertEquals("100 %", ((TextView) screen.findViewById(R.id.progresstext)).getText().toString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.open).getVisibility());
	}

	@Test
	public void startsHidingOpenAndChoosingAFile() {
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.open).getVisibility());
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}

	@Test
	public void extractsAPickedZipIntoItsFolder() throws IOException {
		pick(zip(tmp.newFile("x.zip"), "d/", "", "d/a.txt", "first", "b.txt", "second"));
		assertEquals("first", read(new File(tmp.getRoot(), "d/a.txt")));
		assertEquals("second", read(new File(tmp.getRoot(), "b.txt")));
		assertDone();
		assertEquals("DONE,CLICK TO OPEN EXTRACTED FOLDER", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unzipKeepsExistingFilesAndSkipsEntriesOutsideTheFolder() throws IOException {
		File folder = tmp.newFolder("in");
		Files.write(new File(folder, "keep.txt").toPath(), "old".getBytes(StandardCharsets.UTF_8));
		pick(zip(new File(folder, "x.zip"), "keep.txt", "new", "../out.txt", "out", "more.txt", "more"));
		assertEquals("old", read(new File(folder, "keep.txt")));
		assertFalse(new File(tmp.getRoot(), "out.txt").exists());
		assertEquals("more", read(new File(folder, "more.txt")));
	}

	@Test
	public void extractsAPickedRarIntoAFolderNamedAfterIt() throws IOException {
		File rar = tmp.newFile("y.rar");
		try (InputStream in = getClass().getResourceAsStream("/y.rar")) {
			Files.copy(in, rar.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		}
		pick(rar);
		assertEquals("first file\n", read(new File(tmp.getRoot(), "y/a.txt")));
		assertEquals("second file\n", read(new File(tmp.getRoot(), "y/sub/b.txt")));
		assertDone();
		assertEquals("y.rar IS EXTRACTED,CLICK TO OPEN FOLDER.. ", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPlainTextRarExtractsNothingAndTheScreenGoesOn() throws IOException {
		File rar = tmp.newFile("z.rar");
		Files.write(rar.toPath(), "This is not a RAR archive.\nIt is a few lines of plain text.\n".getBytes(StandardCharsets.UTF_8));
		pick(rar);
		assertFalse(new File(tmp.getRoot(), "z").exists());
		assertDone();
	}

	@Test
	public void otherFilesAndCancelledPicksAreRefused() throws IOException {
		pick(tmp.newFile("notes.txt"));
		assertEquals("Browse to the files you want to unrar", ShadowToast.getTextOfLatestToast());
		shadowOf(screen).receiveResult(chooser, Activity.RESULT_CANCELED, null);
		assertEquals("Please select a valid rar or zip file to extract!!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void openViewsTheLastExtractedFile() throws IOException {
		pick(zip(tmp.newFile("x.zip"), "a.txt", "first", "b.txt", "second"));
		screen.findViewById(R.id.open).performClick();
		Intent view = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(new File(tmp.getRoot(), "b.txt")), view.getData());
		assertEquals("*/*", view.getType());
	}
}
