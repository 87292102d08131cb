package edu.soldelix.Defmech;

/**
 * Selects the axes of a map. Defmech only requests T_SIG_MAP.
 */
public enum MapType {
    T_SIG_MAP,         //T (norm) vs. Sig(ma/G)
    T_GAMMA_MAP,       //T (norm) vs. gamma dot
    SIG_GAMMA_MAP,     //Sig/G vs gamma dot (log scale for V)
    THREE_DIMENSIONAL_PLOT,
}
