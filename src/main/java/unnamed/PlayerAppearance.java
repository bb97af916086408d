/*
 * Holds and edits the designer's look, writes it for the appearance packet and builds its preview
 * model. changeKit and setGender search kits through ItemDefinition, and changeColor cycles colour
 * indices. write emits the gender, the kits and the colours, a byte each. buildModel merges,
 * recolours, lights and poses the chosen kits.
 */
package unnamed;

/**
 * The local player's look as the appearance designer edits it: a kit for each of the seven body
 * parts, an index into each of the five colour tables (ModelLoader.shadeTable) and the gender.
 * Kits are the appearance parts of config group 3 (ItemDefinition): modelZoom holds the body part
 * a kit fits (female parts are 7 higher) and members marks kits the designer may not pick.
 */
public class PlayerAppearance {
	int[] kits = {-1, -1, -1, -1, -1, -1, -1};
	int[] colors = new int[5];
	boolean female;

	/** Steps the body part's kit to the next (forward) or previous kit the designer may pick for it. */
	void changeKit(int slot, boolean forward, int guard) {
		int count = ConfigStore.archive.getFileCount(3, guard);
		int id = this.kits[slot];
		// At most count steps are tried; if no kit fits, the slot keeps its old kit.
		for (int step = 0; step < count; step++) {
			// The id wraps both ways. Example with 50 kits: forward from 49 gives 0, backward from
			// 0 or from -1 gives 49, and forward from -1 gives 0.
			id = forward ? (id + 1) % count : (id <= 0 ? count : id) - 1;
			ItemDefinition kit = ItemDefinition.getDefinition(id);
			if (!kit.members && kit.modelZoom * 131123301 == slot + (this.female ? 7 : 0)) {
				this.kits[slot] = id;
				return;
			}
		}
	}

	/** Steps the colour to the next or previous entry of its colour table, wrapping at the ends. */
	void changeColor(int slot, boolean forward, int guard) {
		int size = ModelLoader.shadeTable[slot].length;
		// Adding size - 1 steps back without going negative. Example with size 10: backward from 0
		// gives 9, and forward from 9 gives 0.
		this.colors[slot] = (this.colors[slot] + (forward ? 1 : size - 1)) % size;
	}

	/** Switches the gender; each body part then takes the first kit the designer may pick for it. */
	void setGender(boolean female, int guard) {
		if (this.female != female) {
			this.female = female;
			for (int slot = 0; slot < this.kits.length; slot++) {
				// Resetting to -1 makes the forward search start at kit 0.
				this.kits[slot] = -1;
				this.changeKit(slot, true, guard);
			}
		}
	}

	/** Writes the look as the appearance packet carries it: gender, the seven kits, the five colours, a byte each. */
	void write(PacketBuffer buffer, int guard) {
		buffer.writeByte(this.female ? 1 : 0, guard);
		for (int kit : this.kits) {
			buffer.writeByte(kit, guard);
		}
		for (int color : this.colors) {
			buffer.writeByte(color, guard);
		}
	}

	/**
	 * The look as one lit model: the models of the chosen kits merged, each colour slot recoloured
	 * from the first entry of its colour table (ModelLoader.shadeTable) to the chosen one, then
	 * posed at frame of anim and at frame2 of anim2, each when given. Null when no kit has a model.
	 */
	Model buildModel(Animator anim, int frame, Animator anim2, int frame2, int guard) {
		Model2[] parts = new Model2[this.kits.length];
		int count = 0;
		for (int kit : this.kits) {
			Model2 part = kit < 0 ? null : ItemDefinition.getDefinition(kit).getModel(0);
			if (part != null) {
				parts[count++] = part;
			}
		}
		if (count == 0) {
			return null;
		}
		Model2 merged = new Model2(parts, count);
		for (int slot = 0; slot < this.colors.length && ModelLoader.shadeTable != null; slot++) {
			// Index 0 is the table's own first entry, so that slot needs no recolour.
			if (this.colors[slot] != 0) {
				merged.recolor(ModelLoader.shadeTable[slot][0], ModelLoader.shadeTable[slot][this.colors[slot]]);
			}
		}
		Model model = merged.light(64, 850, -30, -50, -30);
		// anim poses the model first, and anim2 then poses that result.
		if (anim != null) {
			model = anim.attachModel(model, frame, (byte) 0);
		}
		if (anim2 != null) {
			model = anim2.attachModel(model, frame2, (byte) 0);
		}
		return model;
	}
}
