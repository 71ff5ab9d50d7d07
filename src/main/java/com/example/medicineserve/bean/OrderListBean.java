/*
 * Holds one page of an order-list response: paging numbers, a total count, aggregate money totals
 * and the orders on the page, each with a short list of item names and images. Every class is a
 * plain field holder, and no method computes, checks or copies anything. The totals and each
 * order's Postage are float, while each order's Amount is double, so values moving between them
 * change precision. Unset numbers read 0, and unset strings and lists read null.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class OrderListBean {


    private int Code;
    private DataEntity Data;
    /**
     * A String here, while OrderDerdetailBean types the same slot as Object.
     */
    private String Error;

    public void setError(String Error) {
        this.Error = Error;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getError() {
        return Error;
    }

    public DataEntity getData() {
        return Data;
    }

    public int getCode() {
        return Code;
    }

    public static class DataEntity {

        /**
         * Stored as given; none of these is checked against the others or against the size of
         * List.
         */
        private int PageSize;
        private int CurrentPage;
        private int Count;
        private List<ListEntity> List;
        /**
         * Float keeps about seven significant digits. For example, 123456.78 becomes 123456.78125
         * when stored in a float, so round before showing or comparing totals.
         */
        private float TotalCost; //采购成本
        private float TotalAmount; //总金额
        //总采购成本  总订单金额  总系统采购成本  总单据成本
        private float TotalBillAmount;
        private float TotalBillCost;
        private float TotalSystemCost;

        public float getTotalAmount() {
            return TotalAmount;
        }

        public void setTotalAmount(float totalAmount) {
            TotalAmount = totalAmount;
        }

        public float getTotalCost() {
            return TotalCost;
        }

        public void setTotalCost(float totalCost) {
            TotalCost = totalCost;
        }

        public float getTotalBillAmount() {
            return TotalBillAmount;
        }

        public void setTotalBillAmount(float totalBillAmount) {
            TotalBillAmount = totalBillAmount;
        }

        public float getTotalBillCost() {
            return TotalBillCost;
        }

        public void setTotalBillCost(float totalBillCost) {
            TotalBillCost = totalBillCost;
        }

        public float getTotalSystemCost() {
            return TotalSystemCost;
        }

        public void setTotalSystemCost(float totalSystemCost) {
            TotalSystemCost = totalSystemCost;
        }

        public void setPageSize(int PageSize) {
            this.PageSize = PageSize;
        }
        public void setCurrentPage(int CurrentPage) {
            this.CurrentPage = CurrentPage;
        }
        public void setList(List<ListEntity> List) {
            this.List = List;
        }

        public void setCount(int Count) {
            this.Count = Count;
        }
        public int getPageSize() {
            return PageSize;
        }
        public int getCurrentPage() {
            return CurrentPage;
        }
        /**
         * Returns the stored list itself, or null if never set.
         */
        public List<ListEntity> getList() {
            return List;
        }
        public int getCount() {
            return Count;
        }

        public static class ListEntity {

            /**
             * Held as a String, so compare against text such as "1", not the int 1; any value
             * outside the listed codes is kept as is.
             */
            private String IsCanMerge; //是否能够开发票--1:商城代开 2:不能瓜分，需从商城起单 3:不能开发票，订单未审核 4:订单有返利，从商城起单

            /**
             * A float, while Amount below is a double; adding the two widens Postage to double but
             * keeps its float rounding.
             */
            private float Postage;
            private int OrderId;
            private String BuyTime;
            private String Company;
            private String OrderStatus;
            private String OrderStatusColor;
            private double Amount;
            private String UserName;
            /**
             * This per-order count is stored separately from Details, so it need not equal
             * Details.size().
             */
            private int Count;
            private List<DetailsEntity> Details;

            public String getIsCanMerge() {
                return IsCanMerge;
            }

            public void setIsCanMerge(String isCanMerge) {
                IsCanMerge = isCanMerge;
            }

            public float getPostage() {
                return Postage;
            }

            public void setPostage(float postage) {
                Postage = postage;
            }

            public void setBuyTime(String BuyTime) {
                this.BuyTime = BuyTime;
            }
            public void setCompany(String Company) {
                this.Company = Company;
            }
            public void setOrderStatus(String OrderStatus) {
                this.OrderStatus = OrderStatus;
            }

            public void setUserName(String UserName) {
                this.UserName = UserName;
            }
            public void setDetails(List<DetailsEntity> Details) {
                this.Details = Details;
            }

            public void setOrderStatusColor(String OrderStatusColor) {
                this.OrderStatusColor = OrderStatusColor;
            }

            public void setAmount(double Amount) {
                this.Amount = Amount;
            }

            public void setCount(int Count) {
                this.Count = Count;
            }

            public void setOrderId(int OrderId) {
                this.OrderId = OrderId;
            }

            public String getBuyTime() {
                return BuyTime;
            }

            public String getCompany() {
                return Company;
            }

            public String getOrderStatus() {
                return OrderStatus;
            }

            public String getUserName() {
                return UserName;
            }
            /**
             * Returns the stored list, which is null when the order had no details set.
             */
            public List<DetailsEntity> getDetails() {
                return Details;
            }

            public String getOrderStatusColor() {
                return OrderStatusColor;
            }

            public double getAmount() {
                return Amount;
            }

            public int getCount() {
                return Count;
            }

            public int getOrderId() {
                return OrderId;
            }

            /**
             * Carries only a name and an image per item.
             */
            public static class DetailsEntity {

                private String Ypmc;
                private String Image;

                public void setYpmc(String Ypmc) {
                    this.Ypmc = Ypmc;
                }
                public void setImage(String Image) {
                    this.Image = Image;
                }


                public String getYpmc() {
                    return Ypmc;
                }
                public String getImage() {
                    return Image;
                }

            }
        }
    }
}
