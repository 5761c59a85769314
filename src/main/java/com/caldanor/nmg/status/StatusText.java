/*
 * Maps appointment status codes, given as strings, to Chinese display text: the visit state, the
 * payment state, the action button label and a longer hint. Each method is a standalone switch
 * over the same code set. A code a method does not list yields an empty string, and a null status
 * throws NullPointerException, since switching on a null String does.
 */
package com.caldanor.nmg.status;

public class StatusText {

    // Appointment state label for a status code
    public static String appointmentStatusText( String status) {
        String statusText = "";
        // Codes 1 to 5 give the visit stages from booked to finished, and 11, 12, 14, 15, 16, 18
        // and 19 all mean cancelled. Code 13 is not listed here, so it yields empty text.
        switch (status) {
            case "1":
                statusText = "预约成功";
                break;

            case "2":
                statusText = "待就诊";
                break;

            case "3":
                statusText = "就诊中";
                break;

            case "4":
                statusText = "已就诊";
                break;

            case "5":
                statusText = "就诊结束";
                break;

            case "11":
            case "12":
            case "14":
            case "15":
            case "16":
            case "18":
            case "19":
                statusText = "已取消预约";
                break;
        }
        return statusText;
    }

    // Payment state label for a status code
    public static String paymentStatusText( String status) {

        String statusText = "";
        // Codes 2 to 5 all count as paid, 11 and 14 as refund in progress, 15 and 16 as refunded,
        // 12 as unpaid and 13 as a missed appointment.
        switch (status) {
            case "1":
                statusText = "待支付";
                break;

            case "2":
            case "3":
            case "4":
            case "5":
                statusText = "支付成功";
                break;

            case "11":
            case "14":
                statusText = "退费中";
                break;

            case "12":
                statusText = "未付款";
                break;

            case "13":
                statusText = "爽约";
                break;

            case "15":
            case "16":
                statusText = "退费成功";
                break;
        }
        return statusText;
    }

    // Action button label for a status code
    public static String payActionText( String status) {

        String payAction = "";
        // Code 1 offers paying now, 2 and 13 offer cancelling, and the cancelled or refund codes
        // offer booking again. Codes 3, 4 and 5 have no case, so the button text is empty.
        switch (status) {
            case "1":
                payAction = "立即支付";
                break;

            case "2":
            case "13":
                payAction = "取消预约";
                break;

            case "11":
            case "12":
            case "14":
            case "15":
            case "16":
                payAction = "重新预约";
                break;
        }
        return payAction;
    }

    // Longer hint text for a status code
    public static String statusDescription( String status) {

        String statusDescription = "";
        // The hint for 1 gives a ten-minute payment window, and the one for 2 asks the user to
        // wait five minutes before the booked time. Codes 4 and 5 share one hint pointing to the
        // consultation records.
        switch (status) {
            case "1":
                statusDescription = "预约成功, 请在10分钟内完成支付";
                break;

            case "2":
                statusDescription = "待就诊, 请按预约时间提前5分钟进行候诊";
                break;

            case "3":
                statusDescription = "就诊中, 请勿退出视频";
                break;

            case "4":
            case "5":
                statusDescription = "已就诊, 请在问诊记录中查询诊断及处方信息";
                break;

            case "11":
            case "14":
                statusDescription = "系统正在退费中, 请耐心等待";
                break;

            case "12":
                statusDescription = "超时未支付, 如需就诊请重新预约";
                break;

            case "13":
                statusDescription = "您未按照约定的时间进行就诊, 如需帮助请咨询客服";
                break;

            case "15":
            case "16":
                statusDescription = "费用已原路返还, 请注意查收";
                break;
        }
        return statusDescription;
    }


}
