package com.alvevan.book.jobs;

import static com.alvevan.book.JobTestSupport.server;
import static com.alvevan.book.JobTestSupport.settle;
import static com.alvevan.book.JobTestSupport.waitFor;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alvevan.book.R;
import com.alvevan.book.bean.BookInfoBean;
import com.alvevan.book.mRead.BookReaderActivity;
import com.alvevan.book.widget.viewCustom.BookContentView;
import com.alvevan.book.widget.viewCustom.ContentSwitchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 12-18: the reader. */
@RunWith(RobolectricTestRunner.class)
public class ReaderJobsTest {

    @Test
    public void probe() {
        server();
        BookInfoBean book = new BookInfoBean();
        book.setBook_id(101L);
        book.setIs_short(1);
        Intent intent = BookReaderActivity.createIntent(RuntimeEnvironment.getApplication(), book);
        BookReaderActivity reader = Robolectric.buildActivity(BookReaderActivity.class, intent).setup().get();
        settle();
        settle();
        ContentSwitchView csv = reader.findViewById(R.id.read_novel);
        System.out.println("CSV size " + csv.getWidth() + "x" + csv.getHeight() + " children " + csv.getChildCount());
        for (int i = 0; i < csv.getChildCount(); i++) {
            BookContentView page = (BookContentView) csv.getChildAt(i);
            System.out.println("PAGE " + i + " vis=" + page.getVisibility() + " title=" + ((TextView) page.findViewById(R.id.tv_title)).getText()
                    + " page=" + ((TextView) page.findViewById(R.id.tv_page)).getText()
                    + " content=[" + ((TextView) page.findViewById(R.id.tv_content)).getText() + "]"
                    + " ll=" + page.findViewById(R.id.ll_content).getVisibility()
                    + " wrong=" + page.findViewById(R.id.wrong_container).getVisibility());
        }
    }
}
