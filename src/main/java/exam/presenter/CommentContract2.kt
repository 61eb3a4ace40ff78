/*
 * Declares the comment presenter, which loads a section's comments or a major's collected comments
 * and toggles a comment's favourite, along with the view callbacks that receive each result.
 */
package exam.presenter

import com.lorvono.module_base.entity.CollectCommentEntity
import com.lorvono.module_base.entity.CommentsEntity
import base.BaseView

interface CommentContract2 {
    interface Presenter{
        fun toggleFavorite(commentEntity: CommentsEntity,params: Map<String, Any?>)
        //章节下的评论
        fun loadCommentsBySection(sectionId: String)
        //收藏的评论
        fun loadCollectedComments(majorId: String)
    }
    interface View2:BaseView{
        /**
         * The entity may be null, so implementers must check it.
         */
        fun onFavoriteToggled(commentEntity: CommentsEntity?)
        fun showComments(comments: MutableList<CommentsEntity>)
        fun showCollectedComments(comments: MutableList<CollectCommentEntity>)
    }
}
