/*
 * Inflates the salary search layout without a parent and adds no behavior of its own. Other
 * lifecycle handling is inherited from BaseTitleSelfFragment.
 */
package me.welrorio.kz.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentalor.appformwork.base.BaseTitleSelfFragment;

import me.welrorio.kz.R;

public class SearchSalaryFragment extends BaseTitleSelfFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.search_salary_fragment, null);		
	}
}
