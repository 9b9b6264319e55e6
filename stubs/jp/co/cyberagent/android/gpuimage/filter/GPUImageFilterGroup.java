// Stand-in for GPUImage for Android's GPUImageFilterGroup: filters applied one after another.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies its filters in the order they were added, each to the previous one's output.
 */
public class GPUImageFilterGroup extends GPUImageFilter {

    private final List<GPUImageFilter> filters = new ArrayList<>();

    public void addFilter(GPUImageFilter filter) {
        filters.add(filter);
    }

    /** The live list of filters, in order. */
    public List<GPUImageFilter> getFilters() {
        return filters;
    }

    @Override
    public Bitmap apply(Bitmap source) {
        Bitmap result = source;
        for (GPUImageFilter filter : filters) {
            result = filter.apply(result);
        }
        return result;
    }
}
