package object.buildin;

/**
 * One entry of a collection: its 1-based position, its key (null for an entry added without one)
 * and its item.
 */
public class datapack {
	public int index;
	public Object key;
	public Object item;

	public datapack(int index, Object key, Object item) {
		this.index = index;
		this.key = key;
		this.item = item;
	}

	public datapack(int index, Object item) {
		this(index, null, item);
	}
}
