/*
 * SAX start handler that gives the shared holder a fresh, empty TextBlock each time the element
 * opens, so the text and rect handlers that follow fill that new block.
 */
package app.layout2;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

public final class ArticleStartListener implements StartElementListener {
    public final TextBlock.BlockHolder holder;

    public ArticleStartListener(TextBlock.BlockHolder blockHolder) {
        this.holder = blockHolder;
    }

    @Override
    public final void start(Attributes attributes) {
        TextBlock.BlockHolder blockHolder = this.holder;
        blockHolder.getClass();
        blockHolder.block = new TextBlock();
    }
}
