// Stand-in for the MaterialIntroView library (co.mobiwise.materialintro), which no registry serves:
// where along the target a round hint's hole sits. The app asks only for CENTER, the one place the
// stand-in puts it.
package co.mobiwise.materialintro.shape;

public enum FocusGravity {
    CENTER
}
