/*
 * Writes straight into the activity's package-visible fields, so the activity can use mTitle and
 * mWebView only after this binder is built and until unbind runs.
 */
package chat.appointment.play.Zimui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import chat.appointment.play.R;

/**
 * Binds the 2 views that ZimTermsActivity declares with @BindView and sends clicks on its
 * 1 @OnClick ids to onClick. unbind clears the fields and listeners, then the target.
 */
public class ZimTermsActivityUnbinder<T extends ZimTermsActivity> implements Unbinder {
    protected T target;

    private View backView;

    public ZimTermsActivityUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view is of another class, so
        // the layout must hold a TextView at R.id.title and a WebView at R.id.webview.
        target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mWebView = finder.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
        view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying the field into a local keeps the null check and the clears on the same
        // reference.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitle = null;
        target.mWebView = null;

        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
