// Stand-in for the MagicIndicator library's LinePagerIndicator: a line under the selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mLineHeight;
    private View mSelectedTitle;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = UIUtil.dip2px(context, 3);
    }

    public void setColors(int... colors) {
        // Only the first colour is used, while the library's LinePagerIndicator keeps every colour
        // given and blends between them as the pages scroll.
        mPaint.setColor(colors[0]);
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        invalidate();
    }

    @Override
    public void onPageSelected(View selectedTitle) {
        mSelectedTitle = selectedTitle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mSelectedTitle != null) {
            canvas.drawRect(mSelectedTitle.getLeft(), getHeight() - mLineHeight, mSelectedTitle.getRight(), getHeight(), mPaint);
        }
    }
}
