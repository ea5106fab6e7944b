package androidx.databinding;

import android.util.SparseArray;
import android.view.View;

import com.obvovan.ptouch.mobilecablelabeltool2.BR;
import com.obvovan.ptouch.mobilecablelabeltool2.R;
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.FragmentSettingBindingImpl;
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.PartManuallyPrinterSelectItemBindingImpl;
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.PartPrinterBindingImpl;
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.PartPrivateSpaceBindingImpl;

import java.util.HashMap;

/**
 * The mapper DataBindingUtil creates by this name: it picks the binding class for each of the
 * app's four data-binding layouts. Every other layout uses plain view binding and is unknown here.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final HashMap<String, Integer> LAYOUT_IDS = new HashMap<>();
  private static final SparseArray<String> BR_NAMES = new SparseArray<>();

  static {
    // Root tags as the data-binding compiler writes them: "layout/<name>_0".
    LAYOUT_IDS.put("layout/fragment_setting_0", R.layout.fragment_setting);
    LAYOUT_IDS.put("layout/part_manually_printer_select_item_0",
        R.layout.part_manually_printer_select_item);
    LAYOUT_IDS.put("layout/part_printer_0", R.layout.part_printer);
    LAYOUT_IDS.put("layout/part_private_space_0", R.layout.part_private_space);
    BR_NAMES.put(BR._all, "_all");
  }

  DataBinderMapperImpl() {
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // The layout id alone decides; an unknown layout gives null, as DataBindingUtil expects.
    if (layoutId == R.layout.fragment_setting) {
      return new FragmentSettingBindingImpl(component, view);
    } else if (layoutId == R.layout.part_manually_printer_select_item) {
      return new PartManuallyPrinterSelectItemBindingImpl(component, view);
    } else if (layoutId == R.layout.part_printer) {
      return new PartPrinterBindingImpl(component, view);
    } else if (layoutId == R.layout.part_private_space) {
      return new PartPrivateSpaceBindingImpl(component, view);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // None of the four layouts has a <merge> root, so there is never more than one root view.
    if (views == null || views.length != 1) {
      return null;
    }
    return getDataBinder(component, views[0], layoutId);
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer layoutId = LAYOUT_IDS.get(tag);
    return layoutId == null ? 0 : layoutId;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return BR_NAMES.get(localId);
  }
}
