/*
 * Turns Android layout resource ids and root-view tags into binding objects for 21 fragment
 * layouts. A request to getDataBinder starts with a layout resource id. INTERNAL_LAYOUT_ID_LOOKUP
 * maps that id to a local number from 1 to 21, the switch checks that the root view's tag is the
 * expected "layout/<name>_0" string, and the matching binding class is built from the component
 * and view. getLayoutId goes the other way, from a tag string back to the resource id, through
 * InnerLayoutIdLookup. The static table, the switch cases and the tag table must list the same
 * layouts with identical names, or lookups return null or 0, or throw.
 */
package com.jalberix.wiatag;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalberix.wiatag.databinding.FragmentBottomSheetDialogMapLayersBindingImpl;
import com.jalberix.wiatag.databinding.FragmentBottomSheetDialogStatusBindingImpl;
import com.jalberix.wiatag.databinding.FragmentBottomSheetDialogWidgetSettingBindingImpl;
import com.jalberix.wiatag.databinding.FragmentChangeModeBindingImpl;
import com.jalberix.wiatag.databinding.FragmentChatBindingImpl;
import com.jalberix.wiatag.databinding.FragmentCreateUnitBindingImpl;
import com.jalberix.wiatag.databinding.FragmentCustomModeSettingsBindingImpl;
import com.jalberix.wiatag.databinding.FragmentLoginBindingImpl;
import com.jalberix.wiatag.databinding.FragmentMainBindingImpl;
import com.jalberix.wiatag.databinding.FragmentMapBindingImpl;
import com.jalberix.wiatag.databinding.FragmentOauthBindingImpl;
import com.jalberix.wiatag.databinding.FragmentOauthLocalBindingImpl;
import com.jalberix.wiatag.databinding.FragmentOnboardingBindingImpl;
import com.jalberix.wiatag.databinding.FragmentQrReaderBindingImpl;
import com.jalberix.wiatag.databinding.FragmentSendImageBindingImpl;
import com.jalberix.wiatag.databinding.FragmentSendLogsBindingImpl;
import com.jalberix.wiatag.databinding.FragmentSettingsBindingImpl;
import com.jalberix.wiatag.databinding.FragmentSplashBindingImpl;
import com.jalberix.wiatag.databinding.FragmentUnitListBindingImpl;
import com.jalberix.wiatag.databinding.FragmentWidgetsListBindingImpl;
import com.jalberix.wiatag.databinding.FragmentWidgetsSettingsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Instances keep no state of their own; every method reads only the static tables, which are
 * filled once when each class is first initialised.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1, not 0, because SparseIntArray.get returns 0 for a missing key. In
   * getDataBinder, 0 therefore means "not a layout of this mapper", so no real entry may use 0.
   */
  private static final int LAYOUT_FRAGMENTBOTTOMSHEETDIALOGMAPLAYERS = 1;

  private static final int LAYOUT_FRAGMENTBOTTOMSHEETDIALOGSTATUS = 2;

  private static final int LAYOUT_FRAGMENTBOTTOMSHEETDIALOGWIDGETSETTING = 3;

  private static final int LAYOUT_FRAGMENTCHANGEMODE = 4;

  private static final int LAYOUT_FRAGMENTCHAT = 5;

  private static final int LAYOUT_FRAGMENTCREATEUNIT = 6;

  private static final int LAYOUT_FRAGMENTCUSTOMMODESETTINGS = 7;

  private static final int LAYOUT_FRAGMENTLOGIN = 8;

  private static final int LAYOUT_FRAGMENTMAIN = 9;

  private static final int LAYOUT_FRAGMENTMAP = 10;

  private static final int LAYOUT_FRAGMENTOAUTH = 11;

  private static final int LAYOUT_FRAGMENTOAUTHLOCAL = 12;

  private static final int LAYOUT_FRAGMENTONBOARDING = 13;

  private static final int LAYOUT_FRAGMENTQRREADER = 14;

  private static final int LAYOUT_FRAGMENTSENDIMAGE = 15;

  private static final int LAYOUT_FRAGMENTSENDLOGS = 16;

  private static final int LAYOUT_FRAGMENTSETTINGS = 17;

  private static final int LAYOUT_FRAGMENTSPLASH = 18;

  private static final int LAYOUT_FRAGMENTUNITLIST = 19;

  private static final int LAYOUT_FRAGMENTWIDGETSLIST = 20;

  private static final int LAYOUT_FRAGMENTWIDGETSSETTINGS = 21;

  /**
   * Maps R.layout resource ids to the local numbers above. The initial capacity of 21 equals the
   * number of put calls below, so filling it should not need to grow it.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(21);

  static {
    // Each put pairs one resource id with one distinct local number. Putting two layouts on the
    // same number would send both to the same switch case, and only one tag string could ever
    // match there.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalberix.wiatag.R.layout.fragment_bottom_sheet_dialog_map_layers, LAYOUT_FRAGMENTBOTTOMSHEETDIALOGMAPLAYERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalberix.wiatag.R.layout.fragment_bottom_sheet_dialog_status, LAYOUT_FRAGMENTBOTTOMSHEETDIALOGSTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalberix.wiatag.R.layout.fragment_bottom_sheet_dialog_widget_setting, LAYOUT_FRAGMENTBOTTOMSHEETDIALOGWIDGETSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalberix.wiatag.R.layout.fragment_change_mode, LAYOUT_FRAGMENTCHANGEMODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalberix.wiatag.R.layout.fragment_chat, LAYOUT_FRAGMENTCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalberix.wiatag.R.layout.fragment_create_unit, LAYOUT_FRAGMENTCREATEUNIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalberix.wiatag.R.layout.fragment_custom_mode_settings, LAYOUT_FRAGMENTCUSTOMMODESETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalberix.wiatag.R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalberix.wiatag.R.layout.fragment_main, LAYOUT_FRAGMENTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalberix.wiatag.R.layout.fragment_map, LAYOUT_FRAGMENTMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalberix.wiatag.R.layout.fragment_oauth, LAYOUT_FRAGMENTOAUTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalberix.wiatag.R.layout.fragment_oauth_local, LAYOUT_FRAGMENTOAUTHLOCAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalberix.wiatag.R.layout.fragment_onboarding, LAYOUT_FRAGMENTONBOARDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalberix.wiatag.R.layout.fragment_qr_reader, LAYOUT_FRAGMENTQRREADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalberix.wiatag.R.layout.fragment_send_image, LAYOUT_FRAGMENTSENDIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalberix.wiatag.R.layout.fragment_send_logs, LAYOUT_FRAGMENTSENDLOGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalberix.wiatag.R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalberix.wiatag.R.layout.fragment_splash, LAYOUT_FRAGMENTSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalberix.wiatag.R.layout.fragment_unit_list, LAYOUT_FRAGMENTUNITLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalberix.wiatag.R.layout.fragment_widgets_list, LAYOUT_FRAGMENTWIDGETSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalberix.wiatag.R.layout.fragment_widgets_settings, LAYOUT_FRAGMENTWIDGETSSETTINGS);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields 0 here, skips the whole block and falls through to the null
    // return at the end.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the root view passed in is checked. The tag is compared as an Object against String
      // literals, so a tag that is not a String fails every equals check and ends in the case's
      // IllegalArgumentException.
      final Object tag = view.getTag();
      // A known layout with no tag throws rather than returning null, so the caller gets an error
      // instead of a missing binding.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag, the layout name with suffix "_0". For example, layoutId
      // R.layout.fragment_chat looks up to 5, so the tag must equal "layout/fragment_chat_0"; a
      // tag such as "layout/fragment_chat_1" throws with that value in the message.
      switch(localizedLayoutId) {
        // The cases run 1 through 21 in step with the constants, so each lookup result reaches
        // exactly one case.
        case  LAYOUT_FRAGMENTBOTTOMSHEETDIALOGMAPLAYERS: {
          if ("layout/fragment_bottom_sheet_dialog_map_layers_0".equals(tag)) {
            // The binding is constructed directly from the component and the tagged view. Any
            // further work on the view hierarchy happens in the binding class's constructor.
            return new FragmentBottomSheetDialogMapLayersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bottom_sheet_dialog_map_layers is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBOTTOMSHEETDIALOGSTATUS: {
          if ("layout/fragment_bottom_sheet_dialog_status_0".equals(tag)) {
            return new FragmentBottomSheetDialogStatusBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bottom_sheet_dialog_status is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBOTTOMSHEETDIALOGWIDGETSETTING: {
          if ("layout/fragment_bottom_sheet_dialog_widget_setting_0".equals(tag)) {
            return new FragmentBottomSheetDialogWidgetSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bottom_sheet_dialog_widget_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHANGEMODE: {
          if ("layout/fragment_change_mode_0".equals(tag)) {
            return new FragmentChangeModeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_change_mode is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHAT: {
          if ("layout/fragment_chat_0".equals(tag)) {
            return new FragmentChatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_chat is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCREATEUNIT: {
          if ("layout/fragment_create_unit_0".equals(tag)) {
            return new FragmentCreateUnitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_create_unit is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCUSTOMMODESETTINGS: {
          if ("layout/fragment_custom_mode_settings_0".equals(tag)) {
            return new FragmentCustomModeSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_custom_mode_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGIN: {
          if ("layout/fragment_login_0".equals(tag)) {
            return new FragmentLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAIN: {
          if ("layout/fragment_main_0".equals(tag)) {
            return new FragmentMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAP: {
          if ("layout/fragment_map_0".equals(tag)) {
            return new FragmentMapBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_map is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOAUTH: {
          if ("layout/fragment_oauth_0".equals(tag)) {
            return new FragmentOauthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_oauth is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOAUTHLOCAL: {
          if ("layout/fragment_oauth_local_0".equals(tag)) {
            return new FragmentOauthLocalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_oauth_local is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTONBOARDING: {
          if ("layout/fragment_onboarding_0".equals(tag)) {
            return new FragmentOnboardingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_onboarding is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTQRREADER: {
          if ("layout/fragment_qr_reader_0".equals(tag)) {
            return new FragmentQrReaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_qr_reader is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSENDIMAGE: {
          if ("layout/fragment_send_image_0".equals(tag)) {
            return new FragmentSendImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_send_image is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSENDLOGS: {
          if ("layout/fragment_send_logs_0".equals(tag)) {
            return new FragmentSendLogsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_send_logs is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGS: {
          if ("layout/fragment_settings_0".equals(tag)) {
            return new FragmentSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPLASH: {
          if ("layout/fragment_splash_0".equals(tag)) {
            return new FragmentSplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUNITLIST: {
          if ("layout/fragment_unit_list_0".equals(tag)) {
            return new FragmentUnitListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_unit_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWIDGETSLIST: {
          if ("layout/fragment_widgets_list_0".equals(tag)) {
            return new FragmentWidgetsListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_widgets_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWIDGETSSETTINGS: {
          if ("layout/fragment_widgets_settings_0".equals(tag)) {
            return new FragmentWidgetsSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_widgets_settings is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup gave 0, because every case above either returns or throws. A
    // null result here means the layout id is not one of the 21 listed.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same lookup as the single-view method. The number is only tested against 0; it does
    // not pick a case.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. The other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // A known layout whose first view has no tag throws here, the same rule as in the
        // single-view method.
        throw new RuntimeException("view must have a tag");
      }
    }
    // No binding is built from several views. A known layout with a tagged first view still ends
    // here and gets null, just like an unknown layout.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0 instead of being looked up, which matches what an unknown tag returns.
    if (tag == null) {
      return 0;
    }
    // The table is keyed by the full tag string. For example, "layout/fragment_map_0" yields
    // R.layout.fragment_map, while "fragment_map" without the prefix and suffix is not found.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check comes before unboxing. Returning tmpVal directly for a missing key would
    // throw NullPointerException, so a missing key gives 0 instead.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a key it does not hold. Only id 0 has a name here, so any
    // other localId returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Holds the single dependency, so a capacity of 1 fits it exactly.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new instance of the library's base-adapters mapper is made on every call. This class does
    // not cache it.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Maps numeric property ids to their names for convertBrIdToString. The one entry, id 0 named
   * "_all", is the only id this mapper can name.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 1 matches the one put below. More names would need more put calls with ids
     * not already used.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * The reverse of the id lookup: tag string to layout resource id, read only by getLayoutId. As a
   * nested static class, its table is filled on first use rather than when the outer class loads.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The capacity of 21 matches the number of layouts. Each key here must equal the tag literal
     * that the switch in getDataBinder tests for the same layout.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(21);

    static {
      // Each key is "layout/" plus the layout name plus "_0", the same format the switch accepts.
      // A tag and its id must name the same layout, or getLayoutId and getDataBinder disagree
      // about which layout a tag means.
      sKeys.put("layout/fragment_bottom_sheet_dialog_map_layers_0", com.jalberix.wiatag.R.layout.fragment_bottom_sheet_dialog_map_layers);
      sKeys.put("layout/fragment_bottom_sheet_dialog_status_0", com.jalberix.wiatag.R.layout.fragment_bottom_sheet_dialog_status);
      sKeys.put("layout/fragment_bottom_sheet_dialog_widget_setting_0", com.jalberix.wiatag.R.layout.fragment_bottom_sheet_dialog_widget_setting);
      sKeys.put("layout/fragment_change_mode_0", com.jalberix.wiatag.R.layout.fragment_change_mode);
      sKeys.put("layout/fragment_chat_0", com.jalberix.wiatag.R.layout.fragment_chat);
      sKeys.put("layout/fragment_create_unit_0", com.jalberix.wiatag.R.layout.fragment_create_unit);
      sKeys.put("layout/fragment_custom_mode_settings_0", com.jalberix.wiatag.R.layout.fragment_custom_mode_settings);
      sKeys.put("layout/fragment_login_0", com.jalberix.wiatag.R.layout.fragment_login);
      sKeys.put("layout/fragment_main_0", com.jalberix.wiatag.R.layout.fragment_main);
      sKeys.put("layout/fragment_map_0", com.jalberix.wiatag.R.layout.fragment_map);
      sKeys.put("layout/fragment_oauth_0", com.jalberix.wiatag.R.layout.fragment_oauth);
      sKeys.put("layout/fragment_oauth_local_0", com.jalberix.wiatag.R.layout.fragment_oauth_local);
      sKeys.put("layout/fragment_onboarding_0", com.jalberix.wiatag.R.layout.fragment_onboarding);
      sKeys.put("layout/fragment_qr_reader_0", com.jalberix.wiatag.R.layout.fragment_qr_reader);
      sKeys.put("layout/fragment_send_image_0", com.jalberix.wiatag.R.layout.fragment_send_image);
      sKeys.put("layout/fragment_send_logs_0", com.jalberix.wiatag.R.layout.fragment_send_logs);
      sKeys.put("layout/fragment_settings_0", com.jalberix.wiatag.R.layout.fragment_settings);
      sKeys.put("layout/fragment_splash_0", com.jalberix.wiatag.R.layout.fragment_splash);
      sKeys.put("layout/fragment_unit_list_0", com.jalberix.wiatag.R.layout.fragment_unit_list);
      sKeys.put("layout/fragment_widgets_list_0", com.jalberix.wiatag.R.layout.fragment_widgets_list);
      sKeys.put("layout/fragment_widgets_settings_0", com.jalberix.wiatag.R.layout.fragment_widgets_settings);
    }
  }
}
