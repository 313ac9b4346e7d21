/*
 * Holds integer resource identifiers as named constants, most assigned inline and three set in a
 * static initializer.
 */
package resources;

public abstract class ResourceIds {
   /**
    * Values in this group run consecutively from 2131951634 to 2131951660, one per name in
    * declaration order.
    */
   public static final int abc_action_bar_home_description = 2131951634;
   public static final int abc_action_bar_up_description = 2131951635;
   public static final int abc_action_menu_overflow_description = 2131951636;
   public static final int abc_action_mode_done = 2131951637;
   public static final int abc_activity_chooser_view_see_all = 2131951638;
   public static final int abc_activitychooserview_choose_application = 2131951639;
   public static final int abc_capital_off = 2131951640;
   public static final int abc_capital_on = 2131951641;
   public static final int abc_menu_alt_shortcut_label = 2131951642;
   public static final int abc_menu_ctrl_shortcut_label = 2131951643;
   public static final int abc_menu_delete_shortcut_label = 2131951644;
   public static final int abc_menu_enter_shortcut_label = 2131951645;
   public static final int abc_menu_function_shortcut_label = 2131951646;
   public static final int abc_menu_meta_shortcut_label = 2131951647;
   public static final int abc_menu_shift_shortcut_label = 2131951648;
   public static final int abc_menu_space_shortcut_label = 2131951649;
   public static final int abc_menu_sym_shortcut_label = 2131951650;
   public static final int abc_prepend_shortcut_label = 2131951651;
   public static final int abc_search_hint = 2131951652;
   public static final int abc_searchview_description_clear = 2131951653;
   public static final int abc_searchview_description_query = 2131951654;
   public static final int abc_searchview_description_search = 2131951655;
   public static final int abc_searchview_description_submit = 2131951656;
   public static final int abc_searchview_description_voice = 2131951657;
   public static final int abc_shareactionprovider_share_with = 2131951658;
   public static final int abc_shareactionprovider_share_with_application = 2131951659;
   public static final int abc_toolbar_collapse_description = 2131951660;
   /**
    * Declared blank final and assigned in the static block below, so unlike the inline constants
    * these are not compile-time constants; callers read their values at run time instead of having
    * them inlined.
    */
   public static final int rationale_ask;
   public static final int rationale_ask_again;
   public static final int search_menu_title = 2131952940;
   public static final int status_bar_notification_info_overflow = 2131952964;
   public static final int title_settings_dialog;

   static {
      rationale_ask = 2131952913;
      rationale_ask_again = 2131952914;
      title_settings_dialog = 2131953036;
   }
}
