/*
 * Pairs a material's file name with the LiveData that holds its download percent, and gives the
 * pair equality, a hash and a text form built from those two fields.
 */
package app.resource.download;

import java.util.Objects;

import androidx.lifecycle.MutableLiveData;

public final class DownloadState {

    public final String fileName;
    public final MutableLiveData<Integer> progress;

    public DownloadState(String fileName, MutableLiveData<Integer> progress) {
        this.fileName = fileName;
        this.progress = progress;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof DownloadState) {
                DownloadState downloadState = (DownloadState) obj;
                // progress is compared with its own equals, which LiveData does not override, so
                // two states are equal only when they share one LiveData object.
                if (Objects.equals(this.fileName, downloadState.fileName) && Objects.equals(this.progress, downloadState.progress)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.fileName;
        int i = 0;
        // Computes 31 * hash(fileName) + hash(progress), with 0 for a null field, which agrees
        // with equals.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        MutableLiveData<Integer> progress = this.progress;
        if (progress != null) {
            i = progress.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("MTRState(fileName=");
        sb.append(this.fileName);
        sb.append(", progress=");
        sb.append(this.progress);
        sb.append(")");
        return sb.toString();
    }
}
