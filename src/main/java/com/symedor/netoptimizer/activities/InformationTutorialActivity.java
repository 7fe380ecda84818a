/*
 * Builds three tutorial entries from AppConstants arrays and shows them in a ViewPager with a row
 * of dots and Previous/Next text buttons. onCreate runs handleIntentExtras, loadTutorialModels and
 * setupPager in that order, because the button labels read openedFromStart and the adapter needs
 * the filled list. A page change by swipe or by button updates currentPage, the active dot and the
 * labels. Stepping past either end either records the tutorial as seen and starts MainActivity, or
 * goes back.
 */
package com.symedor.netoptimizer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.symedor.netoptimizer.R;
import com.symedor.netoptimizer.adapter.TutorialPagerAdapter;
import com.symedor.netoptimizer.datalayers.model.TutorialModel;
import com.symedor.netoptimizer.datalayers.storage.AppPref;
import com.symedor.netoptimizer.listener.Callback;
import com.symedor.netoptimizer.utils.ActivityHelper;
import com.symedor.netoptimizer.utils.AppConstants;

import java.util.ArrayList;

/**
 * Three-page tutorial pager; when opened from the splash it ends by starting MainActivity instead
 * of going back.
 */
public class InformationTutorialActivity extends BaseActivity implements Callback {


    /**
     * True only when the intent carries the splash key set to true; it changes the last-page label
     * and where both ends lead.
     */
    boolean openedFromStart;
    @BindView(R.id.pagerInfo)
    ViewPager pagerImages;
    @BindView(R.id.tvPrevious)
    AppCompatTextView tvPrevious;
    @BindView(R.id.llSliderDots)
    LinearLayout llSliderDots;
    @BindView(R.id.tvNext)
    AppCompatTextView tvNext;
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;

    //For pager slider dots and current page info holders:
    private int dotCount;
    /**
     * One dot per page, indexed by pager position.
     */
    private ImageView[] dotViews;

    /**
     * Kept in step with the pager by the page listener and by the buttons.
     */
    int currentPage = 0;
    ArrayList<TutorialModel> tutorialModels = new ArrayList<>();

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_information_tutorial;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        ActivityHelper.applyTransition(this);
        handleIntentExtras();
        loadTutorialModels();
        setupPager();

    }

    private void handleIntentExtras() {


        // The back icon is hidden whenever the key is present, even when its value is false.
        if (getIntent().hasExtra(AppConstants.isSplashKey)) {
            openedFromStart = getIntent().getBooleanExtra(AppConstants.isSplashKey, false);
            ivBack.setVisibility(View.GONE);
        } else {
            ivBack.setVisibility(View.VISIBLE);
        }
    }

    private void loadTutorialModels() {
        tutorialModels.clear();

        // The count is fixed at three, so each AppConstants array needs at least three entries.
        for (int index = 0; index < 3; index++) {
            TutorialModel model = new TutorialModel();
            model.setIcon(AppConstants.infoImages[index]);
            model.setInfoMsg(AppConstants.infoDescriptions[index]);
            model.setInfoTitle(AppConstants.infoTitles[index]);
            tutorialModels.add(model);
        }

    }

    private void setupPager() {
        TutorialPagerAdapter adapter = new TutorialPagerAdapter(this, tutorialModels);
        pagerImages.setAdapter(adapter);
        setupDots();
        // The page listener is added afterwards and is not called for the initial page, so the
        // labels for page 0 are set here.
        updateButtons(0);
        pagerImages.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // Every dot is reset to inactive before the current one is marked active.
                for (int index = 0; index < dotCount; index++) {
                    dotViews[index].setImageDrawable(ContextCompat.getDrawable(InformationTutorialActivity.this, R.drawable.drawable_non_active_dot));
                }
                int currentItem = pagerImages.getCurrentItem();

                dotViews[currentItem].setImageDrawable(ContextCompat.getDrawable(InformationTutorialActivity.this, R.drawable.drawable_active_dot));

                updateButtons(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void updateButtons(int position) {

        // On the first page the left button reads Skip; on other pages it reads Previous and is
        // made visible.
        if (position == 0) {
            tvPrevious.setText(getString(R.string.skip));

        } else {
            tvPrevious.setText(getString(R.string.previous));
            tvPrevious.setVisibility(View.VISIBLE);
        }
        int totalSize = 3;
        // Position 2 is the last page, where the right button reads Start when opened from the
        // splash and Finish otherwise.
        if ((position + 1) == totalSize) {
            if (openedFromStart) tvNext.setText(getString(R.string.start));
            else tvNext.setText(getString(R.string.finish));
        } else {
            tvNext.setText(getString(R.string.next));
        }
    }

    private void setupDots() {

        llSliderDots.removeAllViews();
        // Fixed at three to match the three tutorial entries.
        dotCount = 3;
        this.dotViews = new ImageView[this.dotCount];

        for (int index = 0; index < this.dotCount; index++) {
            this.dotViews[index] = new ImageView(this);
            this.dotViews[index].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.drawable_non_active_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Equal left and right margins space the dots apart.
            params.setMargins((int) getResources().getDimension(R.dimen.microPadding), 0,
                    (int) getResources().getDimension(R.dimen.microPadding), 0);
            llSliderDots.addView(this.dotViews[index], params);
        }

        // The first dot starts active to match the pager's initial page 0.
        this.dotViews[0].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.drawable_active_dot));
    }


    @OnClick({R.id.tvPrevious, R.id.tvNext, R.id.ivBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvPrevious:
                goPrevious();
                break;
            case R.id.tvNext:
                goNext();
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }

    private void goNext() {

        // Pages 0 and 1 advance. On page 2 the tutorial ends. currentPage and the labels are set
        // before setCurrentItem, and the listener then sets them again for the same page.
        if (pagerImages.getCurrentItem() < 2) {
            currentPage += 1;
            updateButtons(currentPage);
            pagerImages.setCurrentItem(currentPage);

        } else {
            if (openedFromStart) {
                // Records that the tutorial was seen, then starts MainActivity; finish removes
                // this screen so back does not return to it.
                AppPref.getInstance(this).setValue("IS_FIRST_TIME_INFO", true);
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            } else onBackPressed();
        }
    }

    private void goPrevious() {
        // Skip on the first page ends the tutorial the same way Start does on the last page.
        if (pagerImages.getCurrentItem() == 0) {
            if (openedFromStart) {
                AppPref.getInstance(this).setValue("IS_FIRST_TIME_INFO", true);
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            } else onBackPressed();
        } else {
            currentPage -= 1;
            updateButtons(currentPage);
            pagerImages.setCurrentItem(currentPage);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityHelper.onClose(this);
    }

    @Override
    public void onComplete() {
        ActivityHelper.applyTransition(this);
    }

    @Override
    protected Callback getActivityCallback() {
        return this;
    }


}
