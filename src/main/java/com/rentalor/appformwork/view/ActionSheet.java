package com.rentalor.appformwork.view;

public class ActionSheet extends android.support.v4.app.Fragment {
 public interface ActionSheetListener { void onDismiss(ActionSheet actionSheet, boolean isCancel); void onOtherButtonClick(ActionSheet actionSheet, int index);} 
 public static class Builder {}
}
