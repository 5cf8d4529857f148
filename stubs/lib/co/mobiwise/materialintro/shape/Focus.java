// Stand-in for the MaterialIntroView library (co.mobiwise.materialintro), which no registry serves:
// how much of the target a round hint's hole takes in. The app asks only for MINIMUM (the hole
// spans the target's shorter side), the one kind the stand-in draws.
package co.mobiwise.materialintro.shape;

public enum Focus {
    MINIMUM
}
