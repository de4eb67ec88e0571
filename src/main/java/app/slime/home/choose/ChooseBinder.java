/*
 * Refreshes a row's progress view each time the observed download progress changes. It is
 * registered against the row holder as LifecycleOwner, so it stops when that holder's registry is
 * replaced on rebind. Of its constructor arguments, it keeps only the holder, the material and the
 * adapter.
 */
package app.slime.home.choose;

import app.api.Material2;
import app.slime.home.choose.ChooseListController.ChooseAdapter;
import app.slime.home.choose.ChooseListController.ChooseItemViewHolder;
import app.slime.home.choose.ChooseListController.ChooseViewHolder;

import androidx.lifecycle.Observer;

public final class ChooseBinder implements Observer {
    public final ChooseItemViewHolder holder;
    public final Material2 material;
    public final ChooseAdapter owner;

    public ChooseBinder(ChooseItemViewHolder chooseItemViewHolder, ChooseItem chooseItem, Material2 material2, ChooseAdapter chooseAdapter, int i, ChooseViewHolder chooseViewHolder) {
        this.holder = chooseItemViewHolder;
        this.material = material2;
        this.owner = chooseAdapter;
    }

    @Override
    public void onChanged(Object obj) {
        Integer num = (Integer) obj;
        // The emitted value is ignored; updateProgress rereads the material's state, so it hides
        // the view once the material is no longer downloading.
        this.owner.updateProgress(this.material, this.holder);
    }
}
