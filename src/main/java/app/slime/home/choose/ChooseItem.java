/*
 * Mutable row model whose name is matched against material file names, whose selected flag drives
 * the check mark, and whose payload the controller replaces with an image URI.
 */
package app.slime.home.choose;

public final class ChooseItem {
    public String name = "ayellowslime";
    public boolean selected;
    public Object payload;
}
