package me.syviria.android.app.fragments.search;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import me.syviria.android.app.R;
import me.syviria.android.app.server.apiCallControllers.search.Breadcrumb;
import me.syviria.android.app.server.apiCallControllers.search.SearchHit;

/**
 * Adapter for search history rows; the last row is always treated as the "clear history" action,
 * not as a hit.
 */
public class SearchHitsListAdapter extends RecyclerView.Adapter<SearchHitsListAdapter.ViewHolder> {
	private       onClickItemListener onClickItemListener;
	private       Activity            activity;
	private       List<SearchHit>     hits;
	private       int                 color = -1;
	
	
	public SearchHitsListAdapter(List<SearchHit> hits, Activity activity, SearchHitsListAdapter.onClickItemListener onClickItemListener) {
		// A null list becomes a new empty list, and an empty list gets no extra row, so an empty
		// history shows nothing at all.
		this.hits = hits == null ? new ArrayList<>() : hits;
		// the extra empty hit at the end is the "clear history" row
		if( this.hits.size() > 0 ) {
			// This appends to the caller's list, so the caller's list also gains the trailing
			// empty hit.
			hits.add(new SearchHit());
		}
		this.activity = activity;
		this.onClickItemListener = onClickItemListener;
	}
	
	/**
	 * With two or more crumbs this reads indexes 1 and 2; with exactly two crumbs index 1 is
	 * read in place of index 2.
	 */
	private String breadcrumbsToString(List<Breadcrumb> breadcrumbs) {
		if( breadcrumbs.isEmpty() ) {
			return "";
		} else if( breadcrumbs.size() == 1 ) {
			return breadcrumbs.get(0).getTitle();
		} else {
			Breadcrumb   root = breadcrumbs.get(0);
			Breadcrumb   sub1 = breadcrumbs.get(1);
			Breadcrumb   sub2 = breadcrumbs.get(breadcrumbs.size() > 2 ? 2 : 1);
			StringBuilder sb   = new StringBuilder();
			
			// Equal seo values on neighbouring crumbs collapse the repeated level; e.g. root "a",
			// sub1 "b", sub2 "b" gives "a > b" with sub2's title.
			if( sub1.getSeo().equals(sub2.getSeo()) ) {
				if( root.getSeo().equals(sub1.getSeo()) ) {
					sb.append(sub2.getTitle());
				} else {
					sb.append(root.getTitle() + " > " + sub2.getTitle());
				}
			} else {
				sb.append(root.getTitle() + " > " + sub1.getTitle() + " > " + sub2.getTitle());
			}
			
			sb.append(" > ");
			
			for( int i = 3; i < breadcrumbs.size(); i++ ) {
				sb.append(breadcrumbs.get(i).getTitle() + " > ");
			}
			
			// Trims the trailing " > " appended after the last crumb; its three characters match
			// the 3 cut here.
			return sb.substring(0, sb.length() - 3);
		}
	}
	
	private boolean isSavedSearch(SearchHit hit) {
		// A saved search is a hit whose only breadcrumb has type "saved".
		return hit.getBreadcrumbs().size() == 1 && hit.getBreadcrumbs().get(0) != null && "saved".equals(((Breadcrumb) hit.getBreadcrumbs().get(0)).getType());
	}
	
	
	/**
	 * Returns the total number of items in the data set held by the adapter.
	 *
	 * @return The total number of items in this adapter.
	 */
	@Override
	public int getItemCount() {
		return hits.size();
	}
	
	/**
	 * Called by RecyclerView to display the data at the specified position. This method should
	 * update the contents of the {@link ViewHolder#itemView} to reflect the item at the given
	 * position.
	 * <p>
	 * Note that unlike {@link android.widget.ListView}, RecyclerView will not call this method
	 * again if the position of the item changes in the data set unless the item itself is
	 * invalidated or the new position cannot be determined. For this reason, you should only
	 * use the <code>position</code> parameter while acquiring the related data item inside
	 * this method and should not keep a copy of it. If you need the position of an item later
	 * on (e.g. in a click listener), use {@link ViewHolder#getAdapterPosition()} which will
	 * have the updated adapter position.
	 * <p>
	 * Override {@link #onBindViewHolder(ViewHolder, int, List)} instead if Adapter can
	 * handle efficient partial bind.
	 *
	 * @param holder   The ViewHolder which should be updated to represent the contents of the
	 *                 item at the given position in the data set.
	 * @param position The position of the item within the adapter's data set.
	 */
	@Override
	public void onBindViewHolder(@NonNull SearchHitsListAdapter.ViewHolder holder, int position) {
		final SearchHit hit = hits.get(position);
		
		holder.breadcrumbs.setPadding(5, 0, 5, 0);
		holder.breadcrumbs.setGravity(Gravity.CENTER);
		holder.breadcrumbs.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
		
		/*TextView style*/
		if( holder.breadcrumbs.getCurrentTextColor() != activity.getResources().getColor(R.color.colorPrimary) ) {
			color = holder.breadcrumbs.getCurrentTextColor();
		}
		if( color != -1 ) {
			holder.breadcrumbs.setTextColor(color);
		}
		
		// The last position is the clear-history row; it clears both the listener's store and the
		// adapter list.
		if( position + 1 == hits.size() ) {
			holder.breadcrumbs.setOnClickListener(v -> {
				onClickItemListener.removeAll();
				hits.clear();
				notifyDataSetChanged();
			});
			holder.breadcrumbs.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
			holder.saveSearch.setVisibility(View.GONE);
			holder.fillSearch.setVisibility(View.GONE);
			holder.breadcrumbs.setText("Izbriši istoriju");
		} else {
			holder.saveSearch.setVisibility(View.VISIBLE);
			holder.fillSearch.setVisibility(View.VISIBLE);
			// The visibility set just above is overridden here: the two icons show only for saved
			// searches.
			boolean isSavedSearch = isSavedSearch(hit);
			if( isSavedSearch ) {
				holder.saveSearch.setVisibility(View.VISIBLE);
				holder.fillSearch.setVisibility(View.VISIBLE);
			} else {
				holder.saveSearch.setVisibility(View.GONE);
				holder.fillSearch.setVisibility(View.GONE);
			}
			List<Breadcrumb> breadcrumbs = hit.getBreadcrumbs();
			
			if( breadcrumbs != null && !breadcrumbs.isEmpty() ) {
				holder.breadcrumbs.setText(breadcrumbsToString(breadcrumbs));
			} else {
				holder.breadcrumbs.setText(hit.getTitle());
			}
			holder.breadcrumbs.setOnClickListener(v -> {
				onClickItemListener.onItemClick(hit, isSavedSearch);
			});
			
			holder.saveSearch.setOnClickListener(v -> {
				onClickItemListener.removeSearch(hit);
				// Removes by equality from the shared list and redraws everything, so positions of
				// later rows shift.
				hits.remove(hit);
				notifyDataSetChanged();
			});
			holder.fillSearch.setOnClickListener(v -> {
				String category           = "";
				String brand              = "";
				String product            = "";
				String field              = "";
				String compatibilityBrand = "";
				String compatibilityModel = "";
				String searchName = null;
				
				// Keeps the last title seen for each type; a "saved" crumb stops the scan and its
				// title wins over all the others.
				for( Breadcrumb breadcrumb : breadcrumbs ) {
					if( breadcrumb.getType().equalsIgnoreCase("category") ) {
						category = breadcrumb.getTitle();
					} else if( breadcrumb.getType().equalsIgnoreCase("brand") ) {
						brand = breadcrumb.getTitle();
					} else if( breadcrumb.getType().equalsIgnoreCase("product") ) {
						product = breadcrumb.getTitle();
					} else if( breadcrumb.getType().equalsIgnoreCase("compatibilityCategory") ) {
						field = breadcrumb.getTitle();
					} else if( breadcrumb.getType().equalsIgnoreCase("compatibilityBrand") ) {
						compatibilityBrand = breadcrumb.getTitle();
					} else if( breadcrumb.getType().equalsIgnoreCase("compatibilityProduct") ) {
						compatibilityModel = breadcrumb.getTitle();
					} else if( breadcrumb.getType().equalsIgnoreCase("saved") ) {
						searchName = breadcrumb.getTitle();
						break;
					}
				}
				
				// Picks the most specific label: brand plus product, else brand, else category;
				// with no category the result is empty even if a brand is present.
				category = category.isEmpty() ? "" : (brand.isEmpty() ? category : (product.isEmpty() ? brand : (brand + " " + product)));
				// Same rule for the compatibility part, keyed on the compatibility category.
				field = (field.isEmpty() ? "" : (compatibilityBrand.isEmpty() ? field : (compatibilityModel.isEmpty() ? compatibilityBrand : (compatibilityBrand + " " + compatibilityModel))));
				// The two parts are joined with no separator between them.
				onClickItemListener.fillText(searchName == null ? category + field : searchName);
			});
		}
	}
	
	/**
	 * Called when RecyclerView needs a new {@link ViewHolder} of the given type to represent
	 * an item.
	 * <p>
	 * This new ViewHolder should be constructed with a new View that can represent the items
	 * of the given type. You can either create a new View manually or inflate it from an XML
	 * layout file.
	 * <p>
	 * The new ViewHolder will be used to display items of the adapter using
	 * {@link #onBindViewHolder(ViewHolder, int, List)}. Since it will be re-used to display
	 * different items in the data set, it is a good idea to cache references to sub views of
	 * the View to avoid unnecessary {@link View#findViewById(int)} calls.
	 *
	 * @param parent   The ViewGroup into which the new View will be added after it is bound to
	 *                 an adapter position.
	 * @param viewType The view type of the new View.
	 * @return A new ViewHolder that holds a View of the given view type.
	 */
	@NonNull
	@Override
	public SearchHitsListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_hit, parent, false);
		return new SearchHitsListAdapter.ViewHolder(view);
	}
	
	/**
	 * A null argument keeps the current list; a non-empty list gets the trailing clear-history row,
	 * as in the constructor.
	 */
	public void setItems(List<SearchHit> hits) {
		if( hits != null ) {
			this.hits = hits ;
			if( hits.size() > 0 ) {
				hits.add(new SearchHit());
			}
		}
	}
	
	public interface onClickItemListener {
		void onItemClick(SearchHit searchHit, boolean isSavedSearch);
		
		void removeSearch(SearchHit searchHit);
		
		void removeAll();
		
		void fillText(String text);
	}
	
	class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.save_search)
		ImageView saveSearch;
		@BindView(R.id.breadcrumbs)
		TextView  breadcrumbs;
		@BindView(R.id.fill_search)
		ImageView fillSearch;
		
		ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
	
}
