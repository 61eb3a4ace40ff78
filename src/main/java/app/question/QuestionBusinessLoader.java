/*
 * Serves the note contract's paper-collection request by passing the parameter map unchanged to
 * the API service's user question business list call and returning that observable.
 */
package app.question;

import com.lorvono.library_network.HttpResult;
import com.lorvono.module_base.entity.QuestionBusinessEntity;

import java.util.Map;

import io.reactivex.Observable;

import exam.presenter.NoteContract;

import api2.LoggingApiClient;

public class QuestionBusinessLoader implements NoteContract.NoteApi {

    @Override
    public Observable<HttpResult<Map<String, QuestionBusinessEntity>>> fetchPaperCollection(Map<String, Object> paramsMap) {
        return LoggingApiClient.getApiService().getUserQuestionBusinessList(paramsMap);
    }
}
