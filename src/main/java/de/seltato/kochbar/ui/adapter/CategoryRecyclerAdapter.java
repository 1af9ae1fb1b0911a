/*
 * Turns a CategoryResult into a flat list of typed rows for a RecyclerView: an optional main
 * teaser, category cards and, when the stored config enables in-page ads, ad rows placed
 * differently on phones and tablets. The constructor builds the items list once. getItemViewType
 * reports each row's enum ordinal, onCreateViewHolder maps that ordinal back to a layout and
 * holder, and onBindViewHolder fills in images, text and click listeners. Clicks start
 * SearchActivity or SubCategoryActivity through the stored context with intent extras. The items
 * list, the main teaser and the context are shared by all these steps.
 */
package de.seltato.kochbar.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import de.seltato.kochbar.KochbarApplication;
import de.seltato.kochbar.R;
import de.seltato.kochbar.domain.store.PreferenceHelper;
import de.seltato.kochbar.firebase.FirebaseAnalyticsHelper;
import de.seltato.kochbar.model.CategoryItem;
import de.seltato.kochbar.model.CategoryResult;
import de.seltato.kochbar.model.Config;
import de.seltato.kochbar.ui.activity.SearchActivity;
import de.seltato.kochbar.ui.activity.SubCategoryActivity;
import de.seltato.kochbar.util.AnalyticsReportingUtil;
import de.seltato.kochbar.util.EmsAdViewUtil;
import de.seltato.kochbar.util.GlideHelper;

import java.util.ArrayList;
import java.util.List;

public class CategoryRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private Context context;
  /**
   * Category list as given by the result; if it is null, no category cards are added.
   */
  private List<CategoryItem> categories;
  private CategoryItem mainTeaser;
  /**
   * Rows in display order, built once in the constructor; its size and order define every position
   * and view type.
   */
  private List<CategoryItem> items = new ArrayList<>();

  public CategoryRecyclerAdapter(CategoryResult categoryResult, Context context) {
    categories = categoryResult.getCategories();
    mainTeaser = categoryResult.getMainTeaser();
    this.context = context;
    // Must run after context is set, because reading the stored ad config needs it.
    manipulateItemList();
  }

  /**
   * Order matters: the phone top ad goes right after the main teaser (index 1, or 0 with no
   * teaser), the tablet top ad is inserted into the list built so far, and the bottom ad always
   * comes last. A missing stored config leaves ads off.
   */
  private void manipulateItemList() {
    boolean emsAds = false;
    Config config = PreferenceHelper.readConfig(context);
    if (config != null) {
      emsAds = config.getAdConfig().getInpageAdsEnabled();
    }
    addCategoryMainTeaser();
    addEmsTopAdPhone(emsAds);
    addCategoryTeaser();
    addEmsAdTabletTop(emsAds);
    addEmsAdBottom(emsAds);
  }

  /**
   * Tags the teaser with its row type so getItemViewType and onBindViewHolder pick the teaser
   * layout.
   */
  private void addCategoryMainTeaser() {
    if (mainTeaser != null) {
      mainTeaser.setCategoryItemType(CategoryItem.Type.CATEGORY_MAIN_TEASER);
      items.add(mainTeaser);
    }
  }

  private CategoryItem createTopAd() {
    CategoryItem emsTopAd = new CategoryItem();
    emsTopAd.setCategoryItemType(CategoryItem.Type.EMS_TOP_AD);
    return emsTopAd;
  }

  /**
   * Retags every category as a teaser card, overwriting any type it carried; the list's own
   * objects are added to items.
   */
  private void addCategoryTeaser() {
    if (categories != null) {
      for (CategoryItem category : categories) {
        category.setCategoryItemType(CategoryItem.Type.CATEGORY_TEASER);
        items.add(category);
      }
    }
  }

  private void addEmsTopAdPhone(boolean emsAds) {
    if (!emsAds) {
      return;
    }
    if (KochbarApplication.isPhone()) {
      items.add(createTopAd());
    }
  }

  private void addEmsAdBottom(boolean emsAds) {
    if (!emsAds) {
      return;
    }
    CategoryItem emsBottomAd = new CategoryItem();
    emsBottomAd.setCategoryItemType(CategoryItem.Type.EMS_BOTTOM_AD);
    items.add(emsBottomAd);
  }

  /**
   * Example: a tablet with a main teaser and six categories has seven rows, so the ad goes to
   * index 5, after the teaser and four cards, and the last two cards move down. With five rows or
   * fewer, tablets get no top ad.
   */
  private void addEmsAdTabletTop(boolean emsAds) {
    if (!emsAds) {
      return;
    }
    // on tablets the top ad is placed after the first five items
    if (items.size() > 5 && !KochbarApplication.isPhone()) {
      items.add(5, createTopAd());
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Reverses getItemViewType: the view type is the enum ordinal, so values()[viewType] gives
    // back the row type; enum values without their own case get the category card.
    switch (CategoryItem.Type.values()[viewType]) {
      case CATEGORY_MAIN_TEASER:
        View mainTeaser =
            LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_main_teaser, parent, false);
        return new MainTeaserViewHolder(mainTeaser);
      case EMS_TOP_AD:
        View emsAdView =
            LayoutInflater.from(parent.getContext()).inflate(R.layout.ems_ad_container, parent, false);
        return new EmsAdBannerViewHolder(emsAdView);
      // The bottom ad uses a separate fixed-height container layout, while both ad types share
      // EmsAdBannerViewHolder.
      case EMS_BOTTOM_AD:
        View emsAdViewFixedHeight =
            LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ems_ad_container_fixed_height, parent, false);
        return new EmsAdBannerViewHolder(emsAdViewFixedHeight);
      case CATEGORY_TEASER:
      default:
        View category =
            LayoutInflater.from(parent.getContext()).inflate(R.layout.category_card, parent, false);
        return new CategoryViewHolder(category);
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    // Binding switches on the row's stored type, which matches the holder created for the same
    // view type, so the casts below hold.
    switch (items.get(position).getCategoryItemType()) {
      case CATEGORY_MAIN_TEASER:
        if (mainTeaser != null) {
          MainTeaserViewHolder mainTeaserHolder = (MainTeaserViewHolder) holder;
          loadTeaserImage(mainTeaserHolder);
          if (mainTeaser.getName() != null) {
            mainTeaserHolder.mainTeaserText.setText(mainTeaser.getName());
          }
          // Reads the mainTeaser field rather than items; it is the same object that was added
          // first to items.
          mainTeaserHolder.mainTeaserCard.setOnClickListener(
              view -> {
                AnalyticsReportingUtil.reportCategoryTipClicked(context, mainTeaser.getName());
                startSearchActivitySpecialUser(mainTeaser.getUserId(), mainTeaser.getName());
              });
        }
        break;
      case EMS_TOP_AD:
        EmsAdBannerViewHolder emsAdBannerViewHolder = (EmsAdBannerViewHolder) holder;

        // Phones and tablets get different ad unit paths and numeric arguments. On tablets the
        // container first gets a top margin from the category card content dimension, with its
        // other margins set to zero.
        if (KochbarApplication.isPhone()) {
          EmsAdViewUtil.createEmsAdViewForContainer(context, 1,
                  emsAdBannerViewHolder.adContainer, "/6032/kochbar_and/kategorie");
        } else {
          ViewGroup.MarginLayoutParams params =
                  ((ViewGroup.MarginLayoutParams) emsAdBannerViewHolder.adContainer.getLayoutParams());
          int marginFromResource = (int) context.getResources().getDimension(R.dimen.category_margin_card_content);
          params.setMargins(0, marginFromResource, 0, 0);
          emsAdBannerViewHolder.adContainer.setLayoutParams(params);

          EmsAdViewUtil.createEmsAdViewForContainer(context, 2,
                  emsAdBannerViewHolder.adContainer, "/6032/kochbar_tab/kategorie");
        }
        break;
      case EMS_BOTTOM_AD:
        EmsAdBannerViewHolder emsAdBannerViewHolderFixedHeight = (EmsAdBannerViewHolder) holder;
        if (KochbarApplication.isPhone()) {
          EmsAdViewUtil.createEmsAdViewForContainer(context, 10,
                  emsAdBannerViewHolderFixedHeight.adContainer, "/6032/kochbar_and/kategorie");
        } else {
          EmsAdViewUtil.createEmsAdViewForContainer(context, 10,
                  emsAdBannerViewHolderFixedHeight.adContainer, "/6032/kochbar_tab/kategorie", true);
        }
        break;
      case CATEGORY_TEASER:
        CategoryItem category = items.get(position);
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;

        loadImage(category, categoryViewHolder);

        if (category.getName() != null) {
          categoryViewHolder.categoryName.setText(category.getName());
        }

        // Holders are recycled, so the old listener is cleared first; otherwise a card whose type
        // is neither null nor "search" would keep the click action of a category bound earlier.
        categoryViewHolder.homeCardView.setOnClickListener(null);
        if (category.getType() == null) {
          // A null type marks a parent category: a click opens its children only when there is at
          // least one.
          categoryViewHolder.homeCardView.setOnClickListener(
              view -> {
                if (category.getChildren().size() > 0) {
                  startCategoriesActivity(category);
                }
              });
        } else if (category.getType().equals("search")) {
          categoryViewHolder.homeCardView.setOnClickListener(
              view -> {
                if (category.getSearchQuery() != null) {
                  // The position reported here is the one captured when the row was bound.
                  AnalyticsReportingUtil.reportCategoryClick(context, category.getName(), position);
                  FirebaseAnalyticsHelper.getInstance(context).selectCategory(category.getName());
                  startSearchActivityQuery(category.getSearchQuery(), category.getName());
                } else {
                  Toast.makeText(context, "es ist ein Fehler aufgetreten", Toast.LENGTH_SHORT).show();
                }
              });
        }
        break;
      default:
        break;
    }
  }

  /**
   * Scales dp by the screen's horizontal dpi over DisplayMetrics.DENSITY_DEFAULT (160); for
   * example, xdpi 320 gives a factor of 2, so 8 dp returns 16 px, rounded to the nearest int.
   */
  private int convertDpToPx(int dp) {
    float densityDpi = context.getResources().getDisplayMetrics().xdpi;
    float dpPerPx = DisplayMetrics.DENSITY_DEFAULT;
    float adjustmentFactor = densityDpi / dpPerPx;
    return Math.round(dp * adjustmentFactor);
  }

  @Override
  public int getItemViewType(int position) {
    return items.get(position).getCategoryItemType().ordinal();
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  private void startSearchActivityQuery(String searchQuery, String searchName) {
    Intent i = new Intent(context, SearchActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("searchQuery", searchQuery);
    bundle.putString("searchName", searchName);
    i.putExtras(bundle);
    // FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an Activity.
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(i);
  }

  /**
   * Used for the main teaser: the teaser's name is sent as searchQuery along with its user ID, and
   * searchFlag is set to false.
   */
  private void startSearchActivitySpecialUser(int userId, String searchQuery) {
    Intent i = new Intent(context, SearchActivity.class);
    Bundle bundle = new Bundle();
    bundle.putBoolean("searchFlag", false);
    bundle.putInt("searchUserId", userId);
    bundle.putString("searchQuery", searchQuery);
    i.putExtras(bundle);
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(i);
  }

  private void startCategoriesActivity(CategoryItem category) {
    // build packed categoryResult
    List<CategoryItem> children = category.getChildren();
    String categoryName = category.getName();

    Intent intent = new Intent(context, SubCategoryActivity.class);
    // Packs only the children, with the category name as title, into a new result for the
    // subcategory screen.
    CategoryResult categoryResult = new CategoryResult();
    categoryResult.setCategories(children);
    categoryResult.setTitle(categoryName);

    Bundle extras = new Bundle();
    extras.putSerializable("categoryKey", categoryResult);

    // Because putExtras then merges the bundle under the same key, the final "categoryKey" extra
    // is the serialized CategoryResult itself, replacing this nested Bundle.
    intent.putExtra("categoryKey", extras);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtras(extras);

    context.startActivity(intent);
  }

  /**
   * Fields are package-visible so the binding class can assign them during ButterKnife.bind.
   */
  class MainTeaserViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.main_teaser_image)
    AppCompatImageView mainTeaserImage;

    @BindView(R.id.main_teaser_text)
    AppCompatTextView mainTeaserText;

    @BindView(R.id.main_teaser_card)
    CardView mainTeaserCard;

    MainTeaserViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  class CategoryViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.categoryCardView)
    CardView homeCardView;

    @BindView(R.id.category_image)
    AppCompatImageView categoryImage;

    @BindView(R.id.category_name_text)
    AppCompatTextView categoryName;

    CategoryViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  /**
   * Shared by the top and bottom ad rows; adContainer is the FrameLayout that the ad utility
   * fills.
   */
  class EmsAdBannerViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.ems_ad)
    FrameLayout adContainer;

    EmsAdBannerViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  private void loadTeaserImage(MainTeaserViewHolder mainTeaserViewHolder) {
    // Without an Android image URL, no load is started and the image view is left as it is.
    if (mainTeaser.getImageAndroid() != null) {
      Glide.with(context)
          .load(GlideHelper.INSTANCE.correctUrl(mainTeaser.getImageAndroid()))
          .apply(GlideHelper.INSTANCE.overrideOption(600, 340))
          .into(mainTeaserViewHolder.mainTeaserImage);
    }
  }

  private void loadImage(CategoryItem category, CategoryViewHolder categoryViewHolder) {
    // The category's Android image URL goes through GlideHelper.correctUrl and is loaded with the
    // same override option as the teaser image.
    Glide.with(context)
        .load(GlideHelper.INSTANCE.correctUrl(category.getImageAndroid()))
        .apply(GlideHelper.INSTANCE.overrideOption(600, 340))
        .into(categoryViewHolder.categoryImage);
  }
}
