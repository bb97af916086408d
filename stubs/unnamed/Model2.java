// Stand-in for the host program's API: the renderer's unlit model data, as loaded from the model archive.
package unnamed;

public class Model2 extends SceneEntity {
	public short posX;
	public short posZ;

	public Model2() {
	}

	public Model2(Model2[] parts, int count) {
	}

	public Model2(Model2 source, boolean shareVertices, boolean shareColours, boolean shareTextures, boolean shareFaces) {
	}

	public static Model2 load(Archive archive, int id, int file) {
		// Always a new empty model here; the archive, id and file are not read.
		return new Model2();
	}

	public Model light(int ambient, int contrast, int x, int y, int z) {
		// Gives a new empty Model here; ambient, contrast and light direction are ignored.
		return new Model();
	}

	public Model2 applyLight(int[][] heights, int x, int y, int z, boolean copy, int clip) {
		return this;
	}

	public Model2 copy() {
		return new Model2(this, true, true, true, true);
	}

	public void commit() {
	}

	public void mirror() {
	}

	public void rotate90() {
	}

	public void rotate180() {
	}

	public void rotate270() {
	}

	public void scale(int factor) {
	}

	public void transform(int x, int y, int z) {
	}

	public void recolor(short from, short to) {
	}

	public void retexture(short from, short to) {
	}

	public void setLighting(int x, int y, int z) {
	}
}
