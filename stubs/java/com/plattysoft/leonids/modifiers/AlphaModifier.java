// Stand-in for the Leonids particle library (com.plattysoft.leonids): fades particles (no particles are drawn).
package com.plattysoft.leonids.modifiers;

public class AlphaModifier implements ParticleModifier {
    public AlphaModifier(int initialValue, int finalValue, long startMilis, long endMilis) {
    }
}
