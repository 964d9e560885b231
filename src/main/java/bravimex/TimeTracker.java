/*
 * Declares a contract with no method bodies, whose members pair float values with long tick
 * counts.
 */
package bravimex;

import java.util.Map;

public interface TimeTracker {
	float getScale();

	long getTicks();

	long computeDelta(float value, long ticks);

	long scaleTicks(float value, long ticks);

	/**
	 * Float and Long are final classes, so these wildcards accept only a Map keyed by Float with
	 * Long values.
	 */
	void setSamples(Map<? extends Float, ? extends Long> samples);

	/**
	 * The source is typed as the interface itself, so any implementation can be passed in.
	 */
	void copyFrom(TimeTracker other);

	long delayFor(float value);

	void reset();

	boolean isPaused();

	long timeFor(float value);

	int getSize();

	Snapshot getSnapshot();

	float[] getWeights();

	float[] applyWeights(float[] values);

	Cursor getCursor();

	long[] getTickArray();

	long[] mergeTicks(long[] ticks);

	boolean hasTick(long tick);

	boolean isInRange(float value);

	TrackerState getState();

	boolean matches(Criteria criteria);

	boolean accepts(Candidate candidate);

	boolean contains(Region region);

	void attach(Attachment attachment);

	boolean overlaps(Region region);

	boolean isAbove(float value);

	boolean timeAt(float value, long tick);

	long timeBetween(float value, long start, long end);
}
