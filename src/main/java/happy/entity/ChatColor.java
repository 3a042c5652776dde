/*
 * Holds a colour table of indexed colour strings, plus per-level lists of colour indices. Colors
 * compare by index only. Level sorts from the highest level down.
 */
package happy.entity;

import android.support.annotation.NonNull;

import java.util.List;
import java.util.Objects;

public class ChatColor {

	public List<Colors> colors;


	public List<Level> levels;

	public static class Colors {
		public int index;

		public String color;
		
		@Override
		public boolean equals(Object o) {
			// A ColorIndex with the same index counts as equal here, before the usual identity and
			// type checks.
			if (o instanceof ColorIndex) {
				return ((ColorIndex) o).index == index;
			}
			if (this == o) {
				return true;
			}
			if (!(o instanceof Colors)) {
				return false;
			}
			Colors colors = (Colors) o;
			return index == colors.index;
		}

		@Override
		public int hashCode() {
			// Hashes only index, to match equals between Colors.
			return Objects.hash(index);
		}
	}

	public static class Level implements Comparable<Level> {
		public int level;

		public List<ColorIndex> colors;

		@Override
		public int compareTo(@NonNull Level another) {
			if(another == null){
				return 1;
			}
			if (this.level > another.level) {
				return -1;
			} else if (this.level < another.level) {
				return 1;
			} else {
				return 0;
			}
		}

		@Override
		public String toString() {
			// Prints the level and the number of colours; level 3 with two colours gives "3 -2".
			return "" + this.level + " -" + colors.size();
		}

	}

	public static class ColorIndex {
		public int index;
	}
}
