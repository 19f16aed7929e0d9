/*
 * Checks the industry chooser that a new recruiter sees first, with a RecruitServer for each test.
 * A search for 软件 lists 计算机软件 first. Text left in the box without a pick, when cancel is pressed,
 * becomes the company's industry both in the app settings and on the server.
 */
package me.welrorio.recruit.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.rentalor.appformwork.type.CfgCommonType;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import me.welrorio.AppDriver;
import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.recruit.industry.ChooseIndustryActivity;
import recruitserver.RecruitServer;

/** The new recruiter's first entry asks for the company's industry. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompanyIndustryTest {

	private RecruitServer server;

	@Before
	public void startServer() throws Exception {
		server = AppDriver.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void searchFindsShippedIndustriesAndAddsACustomOne() throws Exception {
		Activity home = AppDriver.registerRecruiter(server, "13800000011", "secret1");
		Activity chooser = AppDriver.follow(home);
		assertEquals(ChooseIndustryActivity.class, chooser.getClass());
		AppDriver.screenshot(chooser, "company_industry");
		chooser.findViewById(R.id.q_choose_search_layout).performClick();
		AppDriver.settle();
		EditText input = (EditText) chooser.findViewById(R.id.search_input);
		input.setText("软件");
		ListView results = (ListView) chooser.findViewById(R.id.q_search_industry_result_list);
		// Results arrive asynchronously, so waitFor retries until the list has an adapter with at
		// least one item.
		AppDriver.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0);
		assertEquals("计算机软件", ((CfgCommonType) results.getAdapter().getItem(0)).getName());
		assertTrue(AppDriver.texts(chooser).contains("计算机软件"));
		// The looper is advanced 100 ms before the screenshot is taken.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		AppDriver.screenshot(chooser, "company_industry_search");

		input.setText("宠物服务");
		// cancel, pressed with 宠物服务 typed and nothing picked, keeps the typed text as the industry
		// and closes the chooser.
		chooser.findViewById(R.id.cancel).performClick();
		AppDriver.settle();
		assertTrue(chooser.isFinishing());
		MicroRecruitSettings settings = RecruitApplication.getSettings(chooser);
		assertEquals("宠物服务", settings.Q_INDUSTRY_ITEM_NAME.getValue());
		// The company info endpoint is called with only the company code header. The body comes
		// back in the third field and must hold item_name 宠物服务.
		String[] info = AppDriver.call(server.baseUrl() + "/produce/appcompany/company/getCompanyInfo",
				Map.of("bef_cmp_id", settings.Q_COMPANY_CODE.getValue()));
		assertTrue(info[2], info[2].contains("\"item_name\":\"宠物服务\""));
	}
}
