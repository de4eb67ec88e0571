/*
 * A single-method Java interface, so Kotlin can pass a lambda for it.
 */
package app.slime.home.choose;

/**
 * The strip's start callback (ChooseListController.startCallback): the start button hands it the
 * chosen row, or null when none was chosen.
 */
public interface SelectListener {
    void select(ChooseItem item);
}
