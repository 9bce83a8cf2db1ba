/*
 * Holds a user record as a tree of plain mutable objects that have no behaviour beyond getters and
 * setters. The outer object carries an int status, an untyped message and one DataBean. DataBean
 * carries the user's own fields plus three nested objects: a RoleBean, a SchoolBean and a
 * ProtocolMemberBean, which in turn holds its own SchoolBeanX and RoleBeanX. Callers read it
 * top-down, for example getData().getSchool().getSchoolName(), and any step returns null if that
 * branch was never set. Nothing keeps related values in step across the nested objects.
 */
package com.example.administrator.selectivecourses.Bean;

/**
 * Only the default constructor exists, so a fresh instance has state 0, message null and data
 * null; getData() must be null-checked before chaining into it.
 */
public class UserInfoBean {

    /**
     * As a primitive int, an unset state reads as 0, exactly like an explicit 0, so the two cases
     * cannot be told apart here.
     */
    private int state;
    /**
     * Typed as Object, so any value, including null, is stored as given; a caller that needs a
     * String or number must check the runtime type before casting.
     */
    private Object message;
    /**
     * The only link from the outer object to the user fields; it stays null until setData is
     * called.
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
     * Returns the stored reference itself, so changes made through the returned DataBean show up
     * when this object is read again.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Stores the reference as given with no copy and no check; passing null drops the whole user
     * branch.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * A static nested class, so it can be created on its own as new UserInfoBean.DataBean()
     * without an outer instance and then attached with setData.
     */
    public static class DataBean {

        private int userId;
        private String userName;
        /**
         * Phone is declared apart from the other fields, with its accessors right after it;
         * declaration order has no effect on how the class behaves.
         */
        private String phone;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        /**
         * Every Object-typed field in this class starts as null and holds whatever value a setter
         * passes, with no type check.
         */
        private Object keyword;
        private Object isPay;
        private Object replyCount;
        private String fullName;
        private String createDate;
        private Object logoutDate;
        /**
         * The role, school and protocolMember branches are separate objects that stay null until
         * set, so chained reads such as getRole().getRoleName() need a null check at each level.
         */
        private RoleBean role;
        private int sex;
        /**
         * Independent of UserInfoBean.state: setting one leaves the other unchanged.
         */
        private int state;
        /**
         * DataBean also keeps its own schoolId and schoolName beside this object, and setSchool
         * updates neither. For example, after setSchool with a SchoolBean whose schoolId is 5,
         * getSchoolId() on DataBean still returns 0 unless setSchoolId(5) is called too.
         */
        private SchoolBean school;
        private String headImageURL;
        private Object birthday;
        private String nickName;
        /**
         * Like school, this nested object and the separate protocolMemberId field below are stored
         * independently, so setting one does not fill in the other.
         */
        private ProtocolMemberBean protocolMember;
        private int isAuthentication;
        private String roomNumber;
        /**
         * Typed as Object here while RoleBean keeps its roleId as an int, so the two fields hold
         * separate values and setRole does not touch this one.
         */
        private Object roleId;
        private int schoolId;
        /**
         * Object here but String inside SchoolBean; a value read from one must be converted before
         * it is stored in the other.
         */
        private Object schoolName;
        private Object roleName;
        private Object protocolMemberId;
        /**
         * The int counters course, fans, studyTime, attention and videoCount default to 0 and
         * accept any int, including negative values, because the setters check nothing.
         */
        private int course;
        private int fans;
        private Object newVideo;
        private int studyTime;
        private int attention;
        /**
         * Object-typed here, whereas SchoolBean and SchoolBeanX store isOpen as an int.
         */
        private Object isOpen;
        private int videoCount;
        private Object videoPayCount;
        private Object administratorDifferentiate;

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

        /**
         * Returns 0 when no id was ever set, so 0 cannot serve as a marker that an id is present.
         */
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
         * Returns null until setRole is called; the value is the same object the caller passed in,
         * not a copy.
         */
        public RoleBean getRole() {
            return role;
        }

        /**
         * Replaces the previous RoleBean reference outright; fields of the old object are not
         * merged in.
         */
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

        /**
         * Returns the SchoolBean held by DataBean, which is a different object from the
         * SchoolBeanX reached through getProtocolMember().getSchool().
         */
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

        /**
         * Returns null until setProtocolMember is called, so reading its school or role needs a
         * null check first.
         */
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

        public Object getRoleId() {
            return roleId;
        }

        public void setRoleId(Object roleId) {
            this.roleId = roleId;
        }

        /**
         * Reads DataBean's own int field and never consults getSchool(), so the two ids can
         * differ.
         */
        public int getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(int schoolId) {
            this.schoolId = schoolId;
        }

        /**
         * May return null or any object type, because the field is declared as Object.
         */
        public Object getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(Object schoolName) {
            this.schoolName = schoolName;
        }

        public Object getRoleName() {
            return roleName;
        }

        public void setRoleName(Object roleName) {
            this.roleName = roleName;
        }

        public Object getProtocolMemberId() {
            return protocolMemberId;
        }

        public void setProtocolMemberId(Object protocolMemberId) {
            this.protocolMemberId = protocolMemberId;
        }

        public int getCourse() {
            return course;
        }

        public void setCourse(int course) {
            this.course = course;
        }

        public int getFans() {
            return fans;
        }

        public void setFans(int fans) {
            this.fans = fans;
        }

        public Object getNewVideo() {
            return newVideo;
        }

        public void setNewVideo(Object newVideo) {
            this.newVideo = newVideo;
        }

        public int getStudyTime() {
            return studyTime;
        }

        public void setStudyTime(int studyTime) {
            this.studyTime = studyTime;
        }

        public int getAttention() {
            return attention;
        }

        public void setAttention(int attention) {
            this.attention = attention;
        }

        public Object getIsOpen() {
            return isOpen;
        }

        public void setIsOpen(Object isOpen) {
            this.isOpen = isOpen;
        }

        public int getVideoCount() {
            return videoCount;
        }

        public void setVideoCount(int videoCount) {
            this.videoCount = videoCount;
        }

        public Object getVideoPayCount() {
            return videoPayCount;
        }

        public void setVideoPayCount(Object videoPayCount) {
            this.videoPayCount = videoPayCount;
        }

        public Object getAdministratorDifferentiate() {
            return administratorDifferentiate;
        }

        public void setAdministratorDifferentiate(Object administratorDifferentiate) {
            this.administratorDifferentiate = administratorDifferentiate;
        }

        /**
         * Holds the same six fields with the same types as RoleBeanX below, but it is a distinct
         * type, so one cannot be assigned to the other; moving data between them means copying
         * each field through the setters.
         */
        public static class RoleBean {

            /**
             * Defaults to 0 on a new instance, unlike DataBean.roleId, which defaults to null.
             */
            private int roleId;
            private String roleName;
            /**
             * Plain int that defaults to 0; the class applies no range to it.
             */
            private int isEnable;
            private Object keyword;
            private Object isPay;
            private Object replyCount;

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
        }

        /**
         * Holds the same fields with the same types as SchoolBeanX, yet the two are unrelated
         * classes, so a SchoolBean cannot be passed where a SchoolBeanX is expected.
         */
        public static class SchoolBean {

            /**
             * Defaults to 0 and is kept separately from DataBean.schoolId.
             */
            private int schoolId;
            private String schoolName;
            private int areaId;
            private String logoImageURL;
            /**
             * The only image URL stored as Object here; logoImageURL and coverImageURL are
             * Strings, so this value needs a type check before being used as text.
             */
            private Object circularLogoImageURL;
            private String coverImageURL;
            private int subjectId;
            private int isEnable;
            private String utURL;
            /**
             * The int flags isOpen, isFree and isEnable default to 0 and take any int, because the
             * setters do not restrict them.
             */
            private int isOpen;
            private int isFree;
            private Object keyword;
            private Object isPay;
            private Object replyCount;

            public int getSchoolId() {
                return schoolId;
            }

            public void setSchoolId(int schoolId) {
                this.schoolId = schoolId;
            }

            /**
             * Returns null until set, independent of DataBean.getSchoolName(), which holds an
             * Object.
             */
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
        }

        /**
         * Groups a protocol member's id, name and number with its own school and role objects,
         * which are unrelated to DataBean's school and role fields.
         */
        public static class ProtocolMemberBean {

            /**
             * An int here that defaults to 0, while DataBean.protocolMemberId is an Object that
             * defaults to null; the two are not synchronised.
             */
            private int protocolMemberId;
            private String protocolMemberName;
            private String protocolNumber;
            /**
             * Typed as SchoolBeanX rather than SchoolBean, so DataBean's school object cannot be
             * reused here without copying its fields into a new SchoolBeanX.
             */
            private SchoolBeanX school;
            /**
             * Typed as RoleBeanX, so DataBean's RoleBean cannot be stored here directly.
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

            /**
             * Returns null until setSchool is called on this protocol member; setting DataBean's
             * school does not fill it.
             */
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
             * Mirrors SchoolBean field for field; a change to one class's fields is not reflected
             * in the other, so both have to be edited together to keep them alike.
             */
            public static class SchoolBeanX {

                private int schoolId;
                private String schoolName;
                private int areaId;
                private String logoImageURL;
                /**
                 * Stored as Object, matching SchoolBean, so the same type check applies before
                 * treating it as a URL string.
                 */
                private Object circularLogoImageURL;
                private String coverImageURL;
                private int subjectId;
                private int isEnable;
                private String utURL;
                private int isOpen;
                private int isFree;
                private Object keyword;
                private Object isPay;
                private Object replyCount;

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
            }

            /**
             * Mirrors RoleBean field for field as a separate type; edits to one class's fields
             * have to be repeated in the other to keep them alike.
             */
            public static class RoleBeanX {

                /**
                 * Defaults to 0 and is independent of both RoleBean.roleId and DataBean.roleId.
                 */
                private int roleId;
                private String roleName;
                private int isEnable;
                private Object keyword;
                private Object isPay;
                private Object replyCount;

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

                /**
                 * Stores the value with no copy or check, like each setter in this tree, so
                 * callers that share one object across several parents see each other's changes.
                 */
                public void setReplyCount(Object replyCount) {
                    this.replyCount = replyCount;
                }
            }
        }
    }
}
