/*
 * Holds a video's detail response as a tree of mutable beans that do nothing beyond storing and
 * returning fields. The outer object carries an int state, an untyped message and a DataBean.
 * DataBean carries the video's own fields plus a UserBean. UserBean links a RoleBean, a SchoolBean
 * and a ProtocolMemberBean, and ProtocolMemberBean links its own SchoolBeanX and RoleBeanX. Every
 * getter returns the stored field as is and every setter overwrites it without checks, so any node
 * can be null until something sets it. A chain such as
 * getData().getUser().getSchool().getSchoolName() therefore needs a null check at each step.
 */
package com.example.administrator.selectivecourses.Bean;

/**
 * 视频的详情界面
 */

public class VideoDetailBean {

    /**
     * This is a primitive int, so an instance whose setter was never called reads 0, the same as
     * an explicit 0. Code comparing it against a status value cannot tell "never set" from "set to
     * zero".
     */
    private int state;
    /**
     * Declared as Object, so it keeps whatever was assigned, whether a String, some other object
     * or null. A reader must test the type with instanceof before casting, or a ClassCastException
     * is thrown at the cast.
     */
    private Object message;
    /**
     * Stays null until setData is called, so getData().anything throws a NullPointerException on a
     * fresh instance.
     */
    private DataBean data;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    /**
     * Returns the same DataBean instance held here, not a copy. Changes made through the returned
     * object are seen by every later getData call.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the reference outright. Passing null drops the whole video subtree, and the
     * previous DataBean is not otherwise touched.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be built as new VideoDetailBean.DataBean() without an outer
     * instance. Its own state field is separate from the outer state field; setting one leaves the
     * other unchanged.
     */
    public static class DataBean {

        /**
         * keyword, isPay and replyCount are Object-typed here and repeat in UserBean, RoleBean,
         * SchoolBean, SchoolBeanX and RoleBeanX. Each copy is an independent field, so setting
         * isPay on the video does not change the user's or school's isPay.
         */
        private Object keyword;
        private Object isPay;
        private Object replyCount;
        /**
         * Defaults to 0 when never set, so 0 here cannot be told apart from a real id of 0.
         */
        private int videoId;
        private String videoName;
        /**
         * Null by default. Every user, role and school lookup for this video goes through this
         * reference, so it must be checked first.
         */
        private UserBean user;
        /**
         * playCount and downloadCount are int counters held as given. No increment logic lives
         * here; a caller changes them only by passing the new total to the setter.
         */
        private int playCount;
        /**
         * Stored and returned unchanged, with no unit conversion in this class. Any formatting for
         * display has to happen where the value is read.
         */
        private int videoDuration;
        private int state;
        /**
         * Kept as raw text with no parsing or format check. Comparing two of these with
         * String.compareTo orders them by characters, not by time.
         */
        private String createDate;
        /**
         * coverImageURL and playURL are plain Strings, not validated as URLs. Empty or malformed
         * text is stored and returned as given, so a loader should handle a bad value itself.
         */
        private String coverImageURL;
        private String playURL;
        private int downloadCount;
        /**
         * isSale, isCharge and isDelete are ints rather than booleans. The setters accept any int,
         * so more than two distinct values can be stored, and the default before any set is 0.
         */
        private int isSale;
        /**
         * A separate subjectId also exists in SchoolBean and SchoolBeanX. Nothing here keeps the
         * three in step, so they can disagree.
         */
        private int subjectId;
        private int isCharge;
        /**
         * Stored as a binary double. Money arithmetic on it can drift: 0.1 + 0.1 + 0.1 gives
         * 0.30000000000000004, so sums or display need rounding by the caller.
         */
        private double cost;
        private int isDelete;
        /**
         * Defaults to 0.0 and has no range enforced. Negative or very large values are kept as
         * set.
         */
        private double score;

        public Object getKeyword() {
            return keyword;
        }

        public void setKeyword(Object keyword) {
            this.keyword = keyword;
        }

        public Object getIsPay() {
            return isPay;
        }

        public void setIsPay(Object isPay) {
            this.isPay = isPay;
        }

        public Object getReplyCount() {
            return replyCount;
        }

        public void setReplyCount(Object replyCount) {
            this.replyCount = replyCount;
        }

        public int getVideoId() {
            return videoId;
        }

        public void setVideoId(int videoId) {
            this.videoId = videoId;
        }

        public String getVideoName() {
            return videoName;
        }

        public void setVideoName(String videoName) {
            this.videoName = videoName;
        }

        /**
         * Returns the stored UserBean reference itself, so edits through it change the user seen
         * by every holder of this DataBean.
         */
        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public int getPlayCount() {
            return playCount;
        }

        public void setPlayCount(int playCount) {
            this.playCount = playCount;
        }

        public int getVideoDuration() {
            return videoDuration;
        }

        public void setVideoDuration(int videoDuration) {
            this.videoDuration = videoDuration;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getCoverImageURL() {
            return coverImageURL;
        }

        public void setCoverImageURL(String coverImageURL) {
            this.coverImageURL = coverImageURL;
        }

        public String getPlayURL() {
            return playURL;
        }

        public void setPlayURL(String playURL) {
            this.playURL = playURL;
        }

        public int getDownloadCount() {
            return downloadCount;
        }

        public void setDownloadCount(int downloadCount) {
            this.downloadCount = downloadCount;
        }

        public int getIsSale() {
            return isSale;
        }

        public void setIsSale(int isSale) {
            this.isSale = isSale;
        }

        public int getSubjectId() {
            return subjectId;
        }

        public void setSubjectId(int subjectId) {
            this.subjectId = subjectId;
        }

        public int getIsCharge() {
            return isCharge;
        }

        public void setIsCharge(int isCharge) {
            this.isCharge = isCharge;
        }

        public double getCost() {
            return cost;
        }

        public void setCost(double cost) {
            this.cost = cost;
        }

        public int getIsDelete() {
            return isDelete;
        }

        public void setIsDelete(int isDelete) {
            this.isDelete = isDelete;
        }

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }

        /**
         * Static nested inside DataBean, so its full type name is
         * VideoDetailBean.DataBean.UserBean. It can be created on its own without a DataBean.
         */
        public static class UserBean {

            private Object keyword;
            private Object isPay;
            private Object replyCount;
            private int userId;
            private String userName;
            private String fullName;
            /**
             * email and the name fields are plain Strings with no format checks, and they are null
             * until set.
             */
            private String email;
            private String createDate;
            /**
             * logoutDate and birthday are typed Object while createDate is a String. They hold
             * whatever value was assigned, and a reader must check the type before treating them
             * as text.
             */
            private Object logoutDate;
            /**
             * RoleBean here and RoleBeanX under protocolMember have the same fields but are
             * distinct classes. An instance of one cannot be assigned to a field of the other;
             * moving data across means calling each setter in turn.
             */
            private RoleBean role;
            /**
             * sex and state are unrestricted ints. Any value passes the setter, and 0 is returned
             * when nothing was set.
             */
            private int sex;
            private int state;
            /**
             * This school and protocolMember.school are separate fields of different types. They
             * can hold two different schools, and updating one does not update the other.
             */
            private SchoolBean school;
            private String headImageURL;
            private Object birthday;
            private String nickName;
            /**
             * Null until set. Reaching its school or role needs checks on both this reference and
             * the nested one.
             */
            private ProtocolMemberBean protocolMember;
            private int isAuthentication;
            /**
             * Kept as a String, not an int, so leading zeros survive: "0305" stays "0305", whereas
             * parsing it to int would give 305.
             */
            private String roomNumber;

            public Object getKeyword() {
                return keyword;
            }

            public void setKeyword(Object keyword) {
                this.keyword = keyword;
            }

            public Object getIsPay() {
                return isPay;
            }

            public void setIsPay(Object isPay) {
                this.isPay = isPay;
            }

            public Object getReplyCount() {
                return replyCount;
            }

            public void setReplyCount(Object replyCount) {
                this.replyCount = replyCount;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getFullName() {
                return fullName;
            }

            public void setFullName(String fullName) {
                this.fullName = fullName;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public Object getLogoutDate() {
                return logoutDate;
            }

            public void setLogoutDate(Object logoutDate) {
                this.logoutDate = logoutDate;
            }

            /**
             * Returns the stored RoleBean reference, or null when no role was set.
             */
            public RoleBean getRole() {
                return role;
            }

            public void setRole(RoleBean role) {
                this.role = role;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public SchoolBean getSchool() {
                return school;
            }

            public void setSchool(SchoolBean school) {
                this.school = school;
            }

            public String getHeadImageURL() {
                return headImageURL;
            }

            public void setHeadImageURL(String headImageURL) {
                this.headImageURL = headImageURL;
            }

            public Object getBirthday() {
                return birthday;
            }

            public void setBirthday(Object birthday) {
                this.birthday = birthday;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public ProtocolMemberBean getProtocolMember() {
                return protocolMember;
            }

            public void setProtocolMember(ProtocolMemberBean protocolMember) {
                this.protocolMember = protocolMember;
            }

            public int getIsAuthentication() {
                return isAuthentication;
            }

            public void setIsAuthentication(int isAuthentication) {
                this.isAuthentication = isAuthentication;
            }

            public String getRoomNumber() {
                return roomNumber;
            }

            public void setRoomNumber(String roomNumber) {
                this.roomNumber = roomNumber;
            }

            /**
             * Role record linked from UserBean. It carries the three shared Object fields plus
             * roleId, roleName and isEnable, with isEnable as an int that accepts any value.
             */
            public static class RoleBean {

                private Object keyword;
                private Object isPay;
                private Object replyCount;
                /**
                 * Defaults to 0, so a role that was never filled in reads as roleId 0.
                 */
                private int roleId;
                private String roleName;
                private int isEnable;

                public Object getKeyword() {
                    return keyword;
                }

                public void setKeyword(Object keyword) {
                    this.keyword = keyword;
                }

                public Object getIsPay() {
                    return isPay;
                }

                public void setIsPay(Object isPay) {
                    this.isPay = isPay;
                }

                public Object getReplyCount() {
                    return replyCount;
                }

                public void setReplyCount(Object replyCount) {
                    this.replyCount = replyCount;
                }

                public int getRoleId() {
                    return roleId;
                }

                public void setRoleId(int roleId) {
                    this.roleId = roleId;
                }

                public String getRoleName() {
                    return roleName;
                }

                public void setRoleName(String roleName) {
                    this.roleName = roleName;
                }

                public int getIsEnable() {
                    return isEnable;
                }

                public void setIsEnable(int isEnable) {
                    this.isEnable = isEnable;
                }
            }

            /**
             * School record linked from UserBean. It has the same fourteen fields as SchoolBeanX
             * but is a different type, so the two are not interchangeable.
             */
            public static class SchoolBean {

                private Object keyword;
                private Object isPay;
                private Object replyCount;
                private int schoolId;
                private String schoolName;
                /**
                 * areaId is an int reference to an area. Only the number is held here; the area
                 * itself is not loaded or resolved.
                 */
                private int areaId;
                private String logoImageURL;
                /**
                 * Typed Object while logoImageURL and coverImageURL are Strings. Using it as a URL
                 * needs an instanceof String check first, and it is null when never set.
                 */
                private Object circularLogoImageURL;
                private String coverImageURL;
                private int subjectId;
                private int isEnable;
                /**
                 * Stored as text and returned as given, with no check applied.
                 */
                private String utURL;
                /**
                 * isOpen and isFree are ints like isEnable. The setters take any int, so callers
                 * decide which values they treat as on or off.
                 */
                private int isOpen;
                private int isFree;

                public Object getKeyword() {
                    return keyword;
                }

                public void setKeyword(Object keyword) {
                    this.keyword = keyword;
                }

                public Object getIsPay() {
                    return isPay;
                }

                public void setIsPay(Object isPay) {
                    this.isPay = isPay;
                }

                public Object getReplyCount() {
                    return replyCount;
                }

                public void setReplyCount(Object replyCount) {
                    this.replyCount = replyCount;
                }

                public int getSchoolId() {
                    return schoolId;
                }

                public void setSchoolId(int schoolId) {
                    this.schoolId = schoolId;
                }

                public String getSchoolName() {
                    return schoolName;
                }

                public void setSchoolName(String schoolName) {
                    this.schoolName = schoolName;
                }

                public int getAreaId() {
                    return areaId;
                }

                public void setAreaId(int areaId) {
                    this.areaId = areaId;
                }

                public String getLogoImageURL() {
                    return logoImageURL;
                }

                public void setLogoImageURL(String logoImageURL) {
                    this.logoImageURL = logoImageURL;
                }

                public Object getCircularLogoImageURL() {
                    return circularLogoImageURL;
                }

                public void setCircularLogoImageURL(Object circularLogoImageURL) {
                    this.circularLogoImageURL = circularLogoImageURL;
                }

                public String getCoverImageURL() {
                    return coverImageURL;
                }

                public void setCoverImageURL(String coverImageURL) {
                    this.coverImageURL = coverImageURL;
                }

                public int getSubjectId() {
                    return subjectId;
                }

                public void setSubjectId(int subjectId) {
                    this.subjectId = subjectId;
                }

                public int getIsEnable() {
                    return isEnable;
                }

                public void setIsEnable(int isEnable) {
                    this.isEnable = isEnable;
                }

                public String getUtURL() {
                    return utURL;
                }

                public void setUtURL(String utURL) {
                    this.utURL = utURL;
                }

                public int getIsOpen() {
                    return isOpen;
                }

                public void setIsOpen(int isOpen) {
                    this.isOpen = isOpen;
                }

                public int getIsFree() {
                    return isFree;
                }

                public void setIsFree(int isFree) {
                    this.isFree = isFree;
                }
            }

            /**
             * The only nested class here without the keyword, isPay and replyCount fields. It
             * holds an id, two Strings and links to its own school and role.
             */
            public static class ProtocolMemberBean {

                /**
                 * Defaults to 0 until set, like every other int id in this tree.
                 */
                private int protocolMemberId;
                private String protocolMemberName;
                /**
                 * Kept as a String, so characters other than digits, and leading zeros, are
                 * preserved exactly as given.
                 */
                private String protocolNumber;
                /**
                 * Typed as SchoolBeanX, not SchoolBean. A SchoolBean taken from the user cannot be
                 * passed to setSchool here without copying its fields into a new SchoolBeanX.
                 */
                private SchoolBeanX school;
                /**
                 * Typed as RoleBeanX, not RoleBean, for the same reason. The two role classes
                 * share field names but not a type.
                 */
                private RoleBeanX role;

                public int getProtocolMemberId() {
                    return protocolMemberId;
                }

                public void setProtocolMemberId(int protocolMemberId) {
                    this.protocolMemberId = protocolMemberId;
                }

                public String getProtocolMemberName() {
                    return protocolMemberName;
                }

                public void setProtocolMemberName(String protocolMemberName) {
                    this.protocolMemberName = protocolMemberName;
                }

                public String getProtocolNumber() {
                    return protocolNumber;
                }

                public void setProtocolNumber(String protocolNumber) {
                    this.protocolNumber = protocolNumber;
                }

                public SchoolBeanX getSchool() {
                    return school;
                }

                public void setSchool(SchoolBeanX school) {
                    this.school = school;
                }

                public RoleBeanX getRole() {
                    return role;
                }

                public void setRole(RoleBeanX role) {
                    this.role = role;
                }

                /**
                 * Field for field the same as SchoolBean: fourteen fields with matching names and
                 * types. Any change to one class's layout has to be made in the other too if both
                 * must read the same data.
                 */
                public static class SchoolBeanX {

                    private Object keyword;
                    private Object isPay;
                    private Object replyCount;
                    private int schoolId;
                    private String schoolName;
                    private int areaId;
                    private String logoImageURL;
                    /**
                     * As in SchoolBean, this one URL field is Object rather than String, so it
                     * needs a type check before use.
                     */
                    private Object circularLogoImageURL;
                    private String coverImageURL;
                    private int subjectId;
                    private int isEnable;
                    private String utURL;
                    private int isOpen;
                    private int isFree;

                    public Object getKeyword() {
                        return keyword;
                    }

                    public void setKeyword(Object keyword) {
                        this.keyword = keyword;
                    }

                    public Object getIsPay() {
                        return isPay;
                    }

                    public void setIsPay(Object isPay) {
                        this.isPay = isPay;
                    }

                    public Object getReplyCount() {
                        return replyCount;
                    }

                    public void setReplyCount(Object replyCount) {
                        this.replyCount = replyCount;
                    }

                    public int getSchoolId() {
                        return schoolId;
                    }

                    public void setSchoolId(int schoolId) {
                        this.schoolId = schoolId;
                    }

                    public String getSchoolName() {
                        return schoolName;
                    }

                    public void setSchoolName(String schoolName) {
                        this.schoolName = schoolName;
                    }

                    public int getAreaId() {
                        return areaId;
                    }

                    public void setAreaId(int areaId) {
                        this.areaId = areaId;
                    }

                    public String getLogoImageURL() {
                        return logoImageURL;
                    }

                    public void setLogoImageURL(String logoImageURL) {
                        this.logoImageURL = logoImageURL;
                    }

                    public Object getCircularLogoImageURL() {
                        return circularLogoImageURL;
                    }

                    public void setCircularLogoImageURL(Object circularLogoImageURL) {
                        this.circularLogoImageURL = circularLogoImageURL;
                    }

                    public String getCoverImageURL() {
                        return coverImageURL;
                    }

                    public void setCoverImageURL(String coverImageURL) {
                        this.coverImageURL = coverImageURL;
                    }

                    public int getSubjectId() {
                        return subjectId;
                    }

                    public void setSubjectId(int subjectId) {
                        this.subjectId = subjectId;
                    }

                    public int getIsEnable() {
                        return isEnable;
                    }

                    public void setIsEnable(int isEnable) {
                        this.isEnable = isEnable;
                    }

                    public String getUtURL() {
                        return utURL;
                    }

                    public void setUtURL(String utURL) {
                        this.utURL = utURL;
                    }

                    public int getIsOpen() {
                        return isOpen;
                    }

                    public void setIsOpen(int isOpen) {
                        this.isOpen = isOpen;
                    }

                    public int getIsFree() {
                        return isFree;
                    }

                    public void setIsFree(int isFree) {
                        this.isFree = isFree;
                    }
                }

                /**
                 * Mirrors RoleBean's six fields exactly. It is a separate static nested class, so
                 * RoleBean and RoleBeanX values cannot be assigned to each other directly.
                 */
                public static class RoleBeanX {

                    private Object keyword;
                    private Object isPay;
                    private Object replyCount;
                    private int roleId;
                    private String roleName;
                    private int isEnable;

                    public Object getKeyword() {
                        return keyword;
                    }

                    public void setKeyword(Object keyword) {
                        this.keyword = keyword;
                    }

                    public Object getIsPay() {
                        return isPay;
                    }

                    public void setIsPay(Object isPay) {
                        this.isPay = isPay;
                    }

                    public Object getReplyCount() {
                        return replyCount;
                    }

                    public void setReplyCount(Object replyCount) {
                        this.replyCount = replyCount;
                    }

                    public int getRoleId() {
                        return roleId;
                    }

                    public void setRoleId(int roleId) {
                        this.roleId = roleId;
                    }

                    public String getRoleName() {
                        return roleName;
                    }

                    public void setRoleName(String roleName) {
                        this.roleName = roleName;
                    }

                    /**
                     * Returns the stored int unchanged, 0 when never set. This accessor pair is
                     * the last one in the tree and works the same way as all the others.
                     */
                    public int getIsEnable() {
                        return isEnable;
                    }

                    public void setIsEnable(int isEnable) {
                        this.isEnable = isEnable;
                    }
                }
            }
        }
    }
}
