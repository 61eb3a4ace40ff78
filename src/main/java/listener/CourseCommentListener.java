package listener;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

/**
 * The comment list screens (course, question and forum comments): their SmartRefreshLayout asks them for the
 * next page of comments.
 */
public interface CourseCommentListener extends OnLoadMoreListener {
}
