/*
 * Shows a company search screen with one text box and a submit button, and opens the company
 * result screen with the typed words. onCreateView inflates the layout and caches the input method
 * service, and onActivityCreated then wires up the views, so the lookups depend on that order.
 * When the box loses focus, the soft keyboard is hidden. Tapping the button checks the text before
 * starting the result screen.
 */
package me.welrorio.kz.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleSelfFragment;
import com.rentalor.appformwork.utils.ToastUtils;

import me.welrorio.kz.R;
import me.welrorio.kz.config.IntentAction;

/**
 * @ClassName: SearchCompanyFragment 
 * @Description: 搜索公司fragment
 */
public class SearchCompanyFragment extends BaseTitleSelfFragment implements
		View.OnClickListener {

	private LinearLayout layout;
	private InputMethodManager imm;

	private EditText etInput;
	private Button btnSubmit;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, which is why the InflateParams lint warning is suppressed.
		// The root is kept so initContentView can find its children later.
		layout = (LinearLayout) inflater.inflate(R.layout.search_company_fragment, null);
		imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		return layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//更新界面
		initContentView();
	}

	/**
	 * 初始化View
	 */
	private void initContentView() {
		// 搜索输入
		etInput = (EditText) layout.findViewById(R.id.search_btn);
		etInput.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_search_big_gray, 0, 0,0);
		etInput.setBackgroundDrawable(AppMaterial.INPUT_BG());

		// 搜索按钮
		btnSubmit = (Button) layout.findViewById(R.id.all_post_btn);
		btnSubmit.setOnClickListener(this);
		btnSubmit.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_CORNER());
		etInput.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					hideInputMethod();
				} 
			}
		});
	}

	/**
	 * Does nothing when the box is not built yet or has no window token, as happens when it is not
	 * attached to a window.
	 */
	private void hideInputMethod() {
		if (etInput != null) {
			IBinder ibinder = etInput.getWindowToken();
			if (ibinder != null) {
				imm.hideSoftInputFromWindow(ibinder, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	
	@Override
	public void onClick(View v) {
		if (v == btnSubmit) {
			// Checks the trimmed text but sends the raw text. For example, "   " shows the prompt
			// and stops, while " abc " is passed on as " abc " under the "words" key.
			if (TextUtils.isEmpty(etInput.getText().toString().trim())) {
				ToastUtils.showMsg(getActivity(), R.string.please_inputSerchKeyword);
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putString("words", etInput.getText().toString());
			startActivityByKey(IntentAction.ACTION_COM_RESULT, bundle);
		}
	}
}
