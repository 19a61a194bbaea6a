/*
 * Runs the extract activity under Robolectric and plays the part of the file chooser it opens on
 * start. Each test hands it a file or content link, lets its background work finish, and then
 * checks the extracted files, the progress text, whether the open button shows and the latest
 * toast. Zip fixtures are built on the fly by zip, while the rar comes from a test resource. Every
 * pick answers the same chooser intent captured in open.
 */
package zip.unzip.unrar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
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
	/**
	 * Holds AsyncTask work until pick runs it, so each test controls when extraction happens.
	 */
	PausedExecutorService background = new PausedExecutorService();
	extract screen;
	Intent chooser;

	@Before
	public void open() {
		// Installed before the activity is built, so any task it starts lands on the paused
		// executor.
		ShadowPausedAsyncTask.overrideExecutor(background);
		screen = Robolectric.setupActivity(extract.class);
		// The request extract made for a result at start; receiveResult answers that same request.
		chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
	}

	void pick(File file) {
		pick(Uri.fromFile(file));
	}

	void pick(Uri link) {
		shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(link));
		// Background work runs first, then the main looper, so results posted back to the UI
		// thread, such as the progress text and toasts, are applied before the test checks them.
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Writes a zip of name/text pairs; a name ending in '/' is a folder entry. */
	static File zip(File file, String... entries) throws IOException {
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(file));
		// Arguments come in name, text pairs, so their count must be even.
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

	void assertFailed(String toast) {
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.open).getVisibility());
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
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
		// The zip sits in the temporary root, so its entries land there rather than in a folder
		// named after it; the d/ folder entry carries no text.
		pick(zip(tmp.newFile("x.zip"), "d/", "", "d/a.txt", "first", "b.txt", "second", "e/c.txt", "third"));
		assertEquals("first", read(new File(tmp.getRoot(), "d/a.txt")));
		assertEquals("second", read(new File(tmp.getRoot(), "b.txt")));
		assertEquals("third", read(new File(tmp.getRoot(), "e/c.txt")));
		assertDone();
		assertEquals("DONE,CLICK TO OPEN EXTRACTED FOLDER", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void extractsAZipPickedAsAStorageDocumentLink() throws IOException {
		File folder = new File(Environment.getExternalStorageDirectory(), "my archives");
		folder.mkdirs();
		zip(new File(folder, "x.zip"), "a.txt", "first");
		// A link in the external storage documents form, primary: followed by the percent-encoded
		// path my archives/x.zip, which extract must map back to the file on storage.
		pick(Uri.parse("content://com.android.externalstorage.documents/document/primary%3Amy%20archives%2Fx.zip"));
		assertEquals("first", read(new File(folder, "a.txt")));
		assertDone();
	}

	@Test
	public void aZipThatIsNotOneOrIsCutShortIsReportedAsFailed() throws IOException {
		File text = tmp.newFile("t.zip");
		Files.write(text.toPath(), "This is not a zip archive.\n".getBytes(StandardCharsets.UTF_8));
		pick(text);
		assertFailed("ZIP EXTRACTION FAILED");
		File cut = zip(tmp.newFile("x.zip"), "a.txt", "the first file of the zip archive");
		// A genuine zip cut to its first 40 bytes, which must fail the same way as plain text.
		Files.write(cut.toPath(), Arrays.copyOf(Files.readAllBytes(cut.toPath()), 40));
		pick(cut);
		assertFailed("ZIP EXTRACTION FAILED");
	}

	@Test
	public void unzipKeepsExistingFilesAndSkipsEntriesOutsideTheFolder() throws IOException {
		File folder = tmp.newFolder("in");
		Files.write(new File(folder, "keep.txt").toPath(), "old".getBytes(StandardCharsets.UTF_8));
		// keep.txt already exists, ../out.txt would land outside the in folder, and more.txt comes
		// after both, so extraction must go on past the skipped entries.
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
		// A rar goes into a folder named after the archive, here y, which open then views.
		assertEquals("y.rar IS EXTRACTED,CLICK TO OPEN FOLDER.. ", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.open).performClick();
		assertEquals(Uri.fromFile(new File(tmp.getRoot(), "y")), shadowOf(screen).getNextStartedActivity().getData());
	}

	@Test
	public void aPlainTextOrEmptyRarIsReportedAsNotExtracted() throws IOException {
		File rar = tmp.newFile("z.rar");
		Files.write(rar.toPath(), "This is not a RAR archive.\nIt is a few lines of plain text.\n".getBytes(StandardCharsets.UTF_8));
		pick(rar);
		assertFalse(new File(tmp.getRoot(), "z").exists());
		assertFailed("z.rar COULD NOT BE EXTRACTED");
		// An empty file fails the same way, with its own name in the toast.
		pick(tmp.newFile("empty.rar"));
		assertFailed("empty.rar COULD NOT BE EXTRACTED");
	}

	@Test
	public void otherFilesAndCancelledPicksAreRefused() throws IOException {
		pick(tmp.newFile("notes.txt"));
		assertEquals("Browse to the files you want to unrar", ShadowToast.getTextOfLatestToast());
		// A cancelled pick carries no data intent.
		shadowOf(screen).receiveResult(chooser, Activity.RESULT_CANCELED, null);
		assertEquals("Please select a valid rar or zip file to extract!!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void openViewsTheLastExtractedFile() throws IOException {
		pick(zip(tmp.newFile("x.zip"), "a.txt", "first", "b.txt", "second"));
		screen.findViewById(R.id.open).performClick();
		Intent view = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The open button views the last entry written, b.txt, with a wildcard type.
		assertEquals(Uri.fromFile(new File(tmp.getRoot(), "b.txt")), view.getData());
		assertEquals("*/*", view.getType());
	}
}
