package bravimex;

import gnu.trove.iterator.TIntDoubleIterator;

public interface IntDoubleIterator extends TIntDoubleIterator {}
