package app.billing;

public class ControllerBinding implements z2.c_2 {

    public final PurchaseController controller;

    public ControllerBinding(PurchaseController controller) {
        this.controller = controller;
    }
}
