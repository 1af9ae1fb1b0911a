// Stand-in for the Leonids particle library (com.plattysoft.leonids): a change applied to particles.
package com.plattysoft.leonids.modifiers;

public interface ParticleModifier {
}
