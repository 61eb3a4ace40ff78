package buymember;

import com.lorvono.module_base.entity.OrderEntity;
import com.lorvono.module_base.entity.PeriodEntity;

import java.util.List;

import base.BaseView;

/**
 * The membership page: the periods on sale and the order for the one chosen.
 */
public interface BuyMemberContract {

    interface View extends BaseView {
        void showPeriods(List<PeriodEntity> list);

        void onOrderResult(OrderEntity result);
    }

    interface Presenter {
        void loadPeriods();

        /**
         * BuyMemberPresenter sends periodId under the key "otherId", with "vip" as the order type.
         */
        void createOrder(String userId, String periodId);
    }
}
