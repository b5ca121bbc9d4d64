/*
 * Pairs a key's fixed priority with a mutable score and weight, which are read and written through
 * static accessors that take the instance. Sorting orders keys by priority alone, ascending.
 */
package norsavia.core;

public final class SortableKey implements Comparable {
	private float score;
	private float weight;
	private final int priority;
	
	public SortableKey(int priority) {
		this.priority = priority;
	    this.score = 0.0f;
	    this.weight = 0.0f;
	}
	
	@Override
	public final int compareTo(Object other) {
		SortableKey otherSortable = (SortableKey) other;
	    if (this.priority > otherSortable.priority) {
	        return 1;
	    } else if (this.priority < otherSortable.priority) {
	        return -1;
	    }
	    return 0;
	}
	
	public static float getScore(SortableKey _this){
		return _this.score;
	}

	/**
	 * Both setters return the value just assigned.
	 */
	public static float setWeight(SortableKey _this, float weight) {
		return _this.weight = weight;
	}

	public static float setScore(SortableKey _this, float score) {
		return _this.score = score;
	}

	public static int getPriority(SortableKey _this) {
		return _this.priority;
	}

	public static float getWeight(SortableKey _this) {
		return _this.weight;
	}
	
}
