/*
 * Runs once before the next draw of GoodsListAdapter's first layout and sizes two layouts square.
 * It stores the first layout's measured width on the adapter. It then sets both heights to the
 * rounded width, but never below 145 dp.
 */
package app.store.list;

import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class LayoutHeightListener implements ViewTreeObserver.OnPreDrawListener {

	final GoodsListAdapter adapter;
	private final RelativeLayout firstLayout;
	private final RelativeLayout secondLayout;

	LayoutHeightListener(GoodsListAdapter adapter, RelativeLayout firstLayout, RelativeLayout secondLayout) {
		this.adapter = adapter;
		this.firstLayout = firstLayout;
		this.secondLayout = secondLayout;
	}

	@Override
	public boolean onPreDraw() {
		// Removed first, because the height change starts another layout pass, and this listener
		// must not run again on it.
		firstLayout.getViewTreeObserver().removeOnPreDrawListener(this);
		// 获取布局的宽度
		adapter.measuredWidth = this.firstLayout.getMeasuredWidth();
        adapter.roundedWidth = (int)(adapter.measuredWidth + 0.5f);
        
        // 145 dp converted to pixels for this screen, which is 435 px at density 3.0. A 400 px
        // wide layout then gets height 435, and a 500 px one gets 500.
        int minHeight = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 145,
                adapter.context.getResources().getDisplayMetrics()));
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) firstLayout.getLayoutParams();
        if(adapter.roundedWidth < minHeight){
        	params1.height = minHeight; 
        }else{
        	params1.height = adapter.roundedWidth; 
        }
        firstLayout.setLayoutParams(params1); 
        
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) secondLayout.getLayoutParams();
        if(adapter.roundedWidth < minHeight){
        	params2.height = minHeight; 
        }else{
        	params2.height = adapter.roundedWidth; 
        }
        secondLayout.setLayoutParams(params2); 
        
		// Returning true lets this draw go ahead with the old sizes; the new heights apply on the
		// following pass.
		return true;
	}

}
