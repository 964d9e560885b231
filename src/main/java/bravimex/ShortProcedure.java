package bravimex;

import gnu.trove.procedure.TShortProcedure;

public interface ShortProcedure extends TShortProcedure {}
