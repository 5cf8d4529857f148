// Stand-in for the MaterialIntroView library (co.mobiwise.materialintro), which no registry serves:
// where along the target a round hint's hole sits.
package co.mobiwise.materialintro.shape;

public enum FocusGravity {
    LEFT, CENTER, RIGHT
}
