/*
 * Builds a work folder with two files and a sub folder holding a third before starting zipFiles.
 * It then drives the screen through list taps, the go-up view and the name dialog, checking the
 * rows shown, the latest toast and the archive's contents.
 */
package zip.unzip.unrar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Opens the zip screen as Zip Files does, on a folder under external storage. */
@RunWith(RobolectricTestRunner.class)
public class ZipFilesTest {
	File work;
	zipFiles screen;
	ListView list;

	@Before
	public void open() throws IOException {
		// Made under external storage because zipFiles opens on that root, where work then appears
		// as a row.
		work = new File(Environment.getExternalStorageDirectory(), "work");
		new File(work, "sub").mkdirs();
		write("one.txt", "one");
		write("two.txt", "two");
		write("sub/three.txt", "three");
		screen = Robolectric.setupActivity(zipFiles.class);
		list = screen.findViewById(R.id.FileList);
	}

	void write(String name, String text) throws IOException {
		Files.write(new File(work, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	List<String> rows() {
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add((String) adapter.getItem(i));
		}
		return rows;
	}

	void tap(String row) {
		// Passes no view, since zipFiles looks the row up by position alone.
		list.performItemClick(null, rows().indexOf(row), 0);
	}

	void zipAs(String name) {
		// Zipping packs the shown folder, so the test first opens work from the storage root.
		tap("work");
		screen.findViewById(R.id.extract).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.userInput)).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets anything the OK button posted to the main thread run before the checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void zipsEveryFileUnderTheShownFolder() throws IOException {
		zipAs("pack");
		File zip = new File(work, "pack.zip");
		assertEquals(zip.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
		// The relist after zipping shows pack.zip, which was written after the files were gathered
		// and so is not inside itself.
		assertEquals(Arrays.asList("one.txt", "pack.zip", "sub", "two.txt"), rows());
		List<String> names = new ArrayList<String>();
		try (ZipFile read = new ZipFile(zip)) {
			for (ZipEntry entry : java.util.Collections.list(read.entries())) {
				names.add(entry.getName());
				try (InputStream in = read.getInputStream(entry)) {
					// Each entry's relative name, read back against work, must give the same bytes
					// as the file on disk.
					assertArrayEquals(Files.readAllBytes(new File(work, entry.getName()).toPath()), in.readAllBytes());
				}
			}
		}
		// Sorted because entry order follows listFiles, which promises no order.
		java.util.Collections.sort(names);
		assertEquals(Arrays.asList("one.txt", "sub/three.txt", "two.txt"), names);
	}

	@Test
	public void anEmptyNameWritesNothing() {
		zipAs("");
		// An empty name returns before any file is written or the rows are relisted, leaving work
		// on screen.
		assertEquals(Arrays.asList("one.txt", "sub", "two.txt"), rows());
		assertEquals("Please enter a name for the zip", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void foldersOpenAndGoUpShowsTheParent() {
		tap("work");
		tap("sub");
		assertEquals(Arrays.asList("three.txt"), rows());
		screen.findViewById(R.id.goUpTextView).performClick();
		assertEquals(Arrays.asList("one.txt", "sub", "two.txt"), rows());
	}
}
