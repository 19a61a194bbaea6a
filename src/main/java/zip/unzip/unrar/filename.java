/*
 * Wraps one name and splits off its extension: "a.tar.gz" gives "gz", while "a" and "a." both give
 * "".
 */
package zip.unzip.unrar;

/**
 * A file's name; its extension is the text after the last '.', or empty without one.
 */
public class filename {
	String name;

	public filename(String name) {
		this.name = name;
	}

	public String getExt() {
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}
}
