/*
 * On every text change, updates the add-tag label and asks the view model to filter the tag list
 * by the typed text.
 */
package d.n.tag

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.torvinor.remember.R
import com.torvinor.remember.ui.day.addtag.DayAddTagAy

/**
 * 文件描述：搜索标签
 */
class SearchTextWatcher(val activity: DayAddTagAy) : TextWatcher {
    override fun afterTextChanged(keyWord: Editable?) {
        val content = keyWord.toString();
        //改变标签内容
        val tvAddTag = activity.findViewById<TextView>(R.id.tvAddTag)
        // For input abc the label reads the create string followed by "abc" in double quotes.
        tvAddTag.text = StringBuilder().append(activity.getString(com.torvinor.countdownday.R.string.create)).append('"').append(content)
            .append('"').toString();

        activity.viewModel.searchList(content)
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

}
